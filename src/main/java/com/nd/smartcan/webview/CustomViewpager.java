/*
 * A ViewPager whose touch handlers catch IllegalArgumentException thrown by the base class,
 * printing it and treating the event as unhandled instead of letting it propagate.
 */
package com.nd.smartcan.webview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nd.sdp.imapp.fix.Hack;

public class CustomViewpager extends ViewPager {

    public CustomViewpager(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CustomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false tells the view system this touch was not consumed by the pager.
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here means the pager does not take the gesture away from its child views
        // when the base call fails.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
