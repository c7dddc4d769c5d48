package com.nd.hy.android.e.exam.center.main.view.widget.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The state of an exam center list: loading, empty, failed or its content (the course exercises'
 * state view); a list that cannot reach the network shows it failed.
 */
public class CommonStateView extends com.nd.ele.exercise.view.widget.CommonStateView {

    public CommonStateView(Context context) {
        super(context);
    }

    public CommonStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showNetWorkConnectFailed() {
        showLoadFail();
    }
}
