package com.nd.sdp.uc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells when its height shrinks or grows back, i.e. when the soft keyboard
 * opens (flag true) or closes (flag false), and by how much; screenHeight is its full height
 * (the keyboard closed).
 */
public class CustomRelativeLayoutView extends RelativeLayout {

    public interface OnSizeChangedListener {
        void onSizeChange(boolean shrunk, int heightDiff);
    }

    public int screenHeight;

    private OnSizeChangedListener listener;

    public CustomRelativeLayoutView(Context context) {
        super(context);
    }

    public CustomRelativeLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelativeLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        screenHeight = Math.max(screenHeight, Math.max(h, oldh));
        if (listener != null && oldh != 0 && h != oldh) {
            listener.onSizeChange(h < oldh, Math.abs(oldh - h));
        }
    }
}
