/*
 * A React Native view pager that, once attached to a window, measures and lays itself out at its
 * current size straight away instead of waiting for the next layout pass.
 */
package com.nd.sdp.android.ele.rncommon.react.viewpager;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.views.viewpager.ReactViewPager;
import com.nd.sdp.imapp.fix.Hack;

public class FixReactViewPager extends ReactViewPager {

    public FixReactViewPager(ReactContext reactContext) {
        super(reactContext);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds EXACTLY specs from the current width and height, so the pager keeps its size while
     * its pages get measured, then lays out at its current left, top, right and bottom.
     */
    private final Runnable measureAndLayout = new Runnable() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        @Override
        public void run() {
            measure(
                    MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // measure and lay out the view manually once it is attached
        requestLayout();
        // Posting runs the pass on the UI thread after the attach callback has returned, rather
        // than inside it.
        post(measureAndLayout);
    }
}
