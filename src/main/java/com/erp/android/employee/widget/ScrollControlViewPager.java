/*
 * A ViewPager whose swiping can be switched off. While noScroll is true, neither touch method
 * claims events, so drags do not change pages and touches are not taken from children.
 */
package com.erp.android.employee.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollControlViewPager extends ViewPager {

    private boolean noScroll = false;
    public ScrollControlViewPager(Context context) {
        super(context);
    }

    public ScrollControlViewPager(Context context, AttributeSet arr) {
        super(context, arr);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.view.ViewPager#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while noScroll is set declines the gesture, so the pager does not move
        // under the finger.
        return noScroll ? false : super.onTouchEvent(event);

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.support.v4.view.ViewPager#onInterceptTouchEvent(android.view.
     * MotionEvent)
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting lets child views keep every touch while scrolling is disabled.
        return noScroll ? false : super.onInterceptTouchEvent(event);
    }

}
