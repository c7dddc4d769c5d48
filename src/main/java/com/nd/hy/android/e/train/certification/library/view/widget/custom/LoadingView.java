package com.nd.hy.android.e.train.certification.library.view.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinning wheel with a hint under it, shown while a list loads.
 */
public class LoadingView extends LinearLayout {

    private ProgressBar mProgressBar;
    private TextView mTvHint;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        mTvHint = new TextView(context);
        addView(mProgressBar);
        addView(mTvHint);
    }

    public void setTvHint(int resId) {
        mTvHint.setText(resId);
    }

    public void startLoading() {
        mProgressBar.setVisibility(VISIBLE);
    }

    public void finishLoading() {
        mProgressBar.setVisibility(GONE);
    }
}
