package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The gallery's pager: it tells its owner when it gets an adapter, and ignores the touch events
 * that a zoomed page's multi-touch hands it out of order.
 */
public class CompatViewPager extends ViewPager {

    public interface OnAdapterChange {
        void onAdapterChange(PagerAdapter pagerAdapter);
    }

    private OnAdapterChange mOnAdapterChange;

    public CompatViewPager(Context context) {
        super(context);
    }

    public CompatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAdapterChange(OnAdapterChange onAdapterChange) {
        mOnAdapterChange = onAdapterChange;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (mOnAdapterChange != null) {
            mOnAdapterChange.onAdapterChange(adapter);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
