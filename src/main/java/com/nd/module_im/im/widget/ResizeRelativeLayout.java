/*
 * Reports each change in its height to a listener as the old height minus the new one.
 */
package com.nd.module_im.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.nd.sdp.imapp.fix.Hack;

public class ResizeRelativeLayout extends RelativeLayout {

    public interface SizeChangeListener {
        void onSizeChange(int diff);
    }

    public SizeChangeListener sizeChangeListener;

    public void setOnSizeChange(SizeChangeListener listener) {
        sizeChangeListener = listener;
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (oldh 0) is not reported; shrinking from 1200 to 700 gives 500, and
        // growing gives a negative value.
        if (sizeChangeListener != null && oldh != 0)
            sizeChangeListener.onSizeChange(oldh - h);
    }
}
