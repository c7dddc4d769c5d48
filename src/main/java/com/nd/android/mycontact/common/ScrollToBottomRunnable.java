/*
 * Runnable that, when run, scrolls the scrollView of the BottomContent given at construction all
 * the way to its right edge.
 */
package com.nd.android.mycontact.common;

import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

class ScrollToBottomRunnable implements Runnable {

    final BottomContent content;

    ScrollToBottomRunnable(BottomContent content) {
        this.content = content;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {
        content.scrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
