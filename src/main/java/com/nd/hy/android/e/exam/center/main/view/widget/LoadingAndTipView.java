package com.nd.hy.android.e.exam.center.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The exam center's loading and tip view (the exam player's: a loader, or a picture with a tip
 * that can retry).
 */
public class LoadingAndTipView extends com.nd.ele.android.exp.common.widget.LoadingAndTipView {

    public LoadingAndTipView(Context context) {
        super(context);
    }

    public LoadingAndTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingAndTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
