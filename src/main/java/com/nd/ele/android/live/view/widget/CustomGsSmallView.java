/*
 * RelativeLayout that keeps all touch input away from itself and its children.
 */
package com.nd.ele.android.live.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.nd.sdp.imapp.fix.Hack;

public class CustomGsSmallView extends RelativeLayout {

    public CustomGsSmallView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CustomGsSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGsSmallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super means no child and not this view's own
        // onTouchEvent sees the event, and the parent treats it as unhandled.
        return false;
    }

    /**
     * Not reached through dispatchTouchEvent above; it answers true only if invoked directly.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }
}
