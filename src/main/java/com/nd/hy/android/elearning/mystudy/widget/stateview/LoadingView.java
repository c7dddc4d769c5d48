/*
 * Placeholder that shows a spinner with a hint and can turn into a tappable failure message. The
 * three-argument constructor, which the others chain to, inflates the layout, caches the spinner,
 * hint and containers, and copies the inner container's params for repositioning. startLoading
 * shows the spinner and removes the main container's click listener. showLoadFaild hides the
 * spinner, swaps the hint and installs a listener, so the two calls can alternate.
 */
package com.nd.hy.android.elearning.mystudy.widget.stateview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * 加载中的占位布局
 *
 */
public class LoadingView extends RelativeLayout {

    /**
     * Views
     */
    private TextView mTvHint;

    private ProgressBar mPbCircle;

    private LinearLayout mLlContainer;
    private RelativeLayout mMainContainer;

    private RelativeLayout.LayoutParams mLayoutParams;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }

    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.ele_mystudy_include_loading_view, this, true);
        this.mMainContainer = (RelativeLayout)findViewById(R.id.ele_loading_main_container);
        // The id is looked up only inside this view's own inflated layout.
        this.mTvHint = (TextView) findViewById(R.id.tv_empty_view_hint);
        this.mPbCircle = (ProgressBar) findViewById(R.id.pb_empty_loader);
        this.mLlContainer = (LinearLayout) findViewById(R.id.ll_loading_view_container);
        mLayoutParams = new RelativeLayout.LayoutParams(mLlContainer.getLayoutParams());
        setBackgroundColor(getResources().getColor(R.color.color_primary));

        // Called from the constructor, before any subclass field initializers run.
        afterCreate(ctx);
    }

    protected void afterCreate(Context context) {

    }

    /**
     * Each call adds one more rule to the same params object and reassigns it to the inner
     * container; setLayoutMargin edits those params without reassigning them.
     */
    public void setLayoutGravity(int rule) {
        this.mLayoutParams.addRule(rule);
        this.mLlContainer.setLayoutParams(this.mLayoutParams);
    }

    public void setLayoutMargin(int left, int top, int right, int bottom) {
        this.mLayoutParams.setMargins(left, top, right, bottom);
    }

    public ProgressBar getPbCircle() {
        return mPbCircle;
    }

    // 完成加载动画
    public void finishLoading() {
        mPbCircle.setVisibility(GONE);
    }

    public void startLoading() {
        mPbCircle.setVisibility(VISIBLE);
        // Clearing the listener stops a tap from firing a handler left behind by showLoadFaild.
        mMainContainer.setOnClickListener(null);
    }

    public void startLoading(String hint) {
        this.mTvHint.setText(hint);
        mPbCircle.setVisibility(VISIBLE);
        mMainContainer.setOnClickListener(null);
    }

    public void setTvHint(String str) {
        this.mTvHint.setText(str);
    }

    public void setTvHint(int res) {
        this.mTvHint.setText(res);
    }

    public TextView getTvHint() {
        return mTvHint;
    }

    /**
     * The text and listener go on the whole main container, so a tap anywhere there calls
     * clickListener until the next startLoading.
     */
    public void showLoadFaild(String text, OnClickListener clickListener) {
        finishLoading();
        mTvHint.setText(text);
        mMainContainer.setOnClickListener(clickListener);
    }
}
