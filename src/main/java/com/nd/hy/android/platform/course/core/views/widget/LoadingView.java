/*
 * Shows a spinner and a hint inside a container on the primary-colour background, inflated into
 * itself. initView looks up the main container, the hint, the progress bar and the inner
 * container, then calls afterCreate. startLoading and showLoadFaild switch this same view between
 * spinning and a failure message, with taps in failure mode going to the caller's listener. The
 * layout setters reposition the inner container through a stored LayoutParams copy.
 */
package com.nd.hy.android.platform.course.core.views.widget;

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
 * 加载View 默认状态
 */
public class LoadingView extends RelativeLayout {

    private LinearLayout mLlContainer;
    private ProgressBar mPbCircle;
    private RelativeLayout.LayoutParams mLayoutParams;
    private TextView mTvHint;
    private RelativeLayout mMainContainer;

    public LoadingView(Context context) {
        this(context, (AttributeSet) null);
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
        LayoutInflater.from(ctx).inflate(R.layout.ele_cs_include_loading_view, this, true);
        mMainContainer = (RelativeLayout) findViewById(R.id.ele_loading_main_container);
        // The hint uses the tv_empty_view_hint ID, looked up inside this view's own layout.
        mTvHint = (TextView) findViewById(R.id.tv_empty_view_hint);
        mPbCircle = (ProgressBar) findViewById(R.id.pb_empty_loader);
        mLlContainer = (LinearLayout) findViewById(R.id.ll_loading_view_container);
        mLayoutParams = new RelativeLayout.LayoutParams(mLlContainer.getLayoutParams());
        setBackgroundColor(getResources().getColor(R.color.ele_cs_color_primary));
        afterCreate(ctx);
    }

    /**
     * 供子类继承
     *
     * @param context
     */
    protected void afterCreate(Context context) {
    }

    /**
     * The int is a RelativeLayout rule verb passed to addRule. Margins set by setLayoutMargin
     * reach the container only when this method runs.
     */
    public void setLayoutGravity(int gravity) {
        mLayoutParams.addRule(gravity);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    public void setLayoutMargin(int left, int top, int right, int bottom) {
        mLayoutParams.setMargins(left, top, right, bottom);
    }

    public ProgressBar getPbCircle() {
        return mPbCircle;
    }

    /**
     * 结束加载状态
     */
    public void finishLoading() {
        mPbCircle.setVisibility(GONE);
    }

    /**
     * 开始加载状态
     */
    public void startLoading() {
        // Removes any click listener left by showLoadFaild so taps on the main container do
        // nothing while loading. The hint text is left as it was.
        mPbCircle.setVisibility(VISIBLE);
        mMainContainer.setOnClickListener(null);
    }

    public void setTvHint(String content) {
        mTvHint.setText(content);
    }

    public void setTvHint(int resId) {
        mTvHint.setText(resId);
    }

    public TextView getTvHint() {
        return mTvHint;
    }

    /**
     * 显示加载失败的状态
     *
     * @param tip
     * @param listener
     */
    public void showLoadFaild(String tip, View.OnClickListener listener) {
        // Hides the spinner, shows the tip and hands taps on the whole main container to the
        // listener. Calling startLoading undoes this.
        finishLoading();
        mTvHint.setText(tip);
        mMainContainer.setOnClickListener(listener);
    }

}
