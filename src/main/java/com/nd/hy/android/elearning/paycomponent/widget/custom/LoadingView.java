/*
 * Loading panel with a progress spinner, a hint text and a container whose position can be
 * adjusted. All constructors reach the three-argument one, which inflates and binds the children.
 * The view also serves as its own failure state. showLoadFaild hides the spinner, shows the
 * message and makes the main container clickable. startLoading brings the spinner back and removes
 * that listener, so a retry handler fires only while the failure is shown.
 */
package com.nd.hy.android.elearning.paycomponent.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 加载中，正在加载
 *
 */
public class LoadingView extends RelativeLayout {
    private TextView mTvHint;
    private ProgressBar mPbCircle;

    private RelativeLayout mMainContainer;
    private LayoutParams mLayoutParams;
    private LinearLayout mLlContainer;

    /**
     * Chains with null attrs and defStyle 0, so the inflation in initView runs once.
     */
    public LoadingView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }

    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.el_payct_include_loading_view, this, true);

        mMainContainer = (RelativeLayout) findViewById(R.id.el_payct_loading_main_container);
        mTvHint = (TextView) findViewById(R.id.tv_empty_view_hint);
        mPbCircle = (ProgressBar) findViewById(R.id.pb_empty_loader);
        mLlContainer = (LinearLayout) findViewById(R.id.ll_loading_view_container);
        // A copy of the container's params that accepts RelativeLayout rules; it is applied back
        // only in setLayoutGravity.
        mLayoutParams = new LayoutParams(mLlContainer.getLayoutParams());

        setBackgroundColor(getResources().getColor(R.color.color_primary));
        afterCreate(ctx);
    }

    /**
     * Subclass hook, called during construction once the children are bound.
     */
    protected void afterCreate(Context context) {
    }

    public void setLayoutGravity(int gravity) {
        mLayoutParams.addRule(gravity);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    public void setLayoutMargin(int left, int top, int right, int bottom) {
        // Changes only the copied params, so the new margins appear at the next setLayoutGravity
        // call.
        mLayoutParams.setMargins(left, top, right, bottom);
    }


    public ProgressBar getPbCircle() {
        return mPbCircle;
    }

    public void finishLoading() {
        // Hides only the spinner; the hint text and any click listener stay as they are.
        mPbCircle.setVisibility(GONE);
    }

    public void startLoading() {
        mPbCircle.setVisibility(VISIBLE);
        // Clears a listener set by showLoadFaild so that taps during loading do not trigger it
        // again.
        mMainContainer.setOnClickListener(null);
    }

    public void startLoading(String loadingMsg) {
        mTvHint.setText(loadingMsg);
        mPbCircle.setVisibility(VISIBLE);
        mMainContainer.setOnClickListener(null);
    }

    public void setTvHint(String hint) {
        mTvHint.setText(hint);
    }

    public void setTvHint(int hintRes) {
        mTvHint.setText(hintRes);
    }

    public TextView getTvHint() {
        return mTvHint;
    }

    /**
     * For example, showLoadFaild("error", retry) hides the spinner, shows "error" and runs retry
     * on a tap anywhere in the main container until startLoading is called.
     */
    public void showLoadFaild(String errorMsg, View.OnClickListener listener) {
        finishLoading();
        mTvHint.setText(errorMsg);
        mMainContainer.setOnClickListener(listener);
    }
}
