/*
 * A loading panel with a spinner and hint text that can turn, in place, into a tap-to-retry
 * failure message. initView inflates the layout and caches the outer container, the hint, the
 * progress bar and the inner container. It also copies the inner container's params so the
 * container can be moved. startLoading, finishLoading and showLoadFaild switch the spinner and the
 * outer container's click listener. A retry tap therefore works only between showLoadFaild and the
 * next startLoading.
 */
package com.nd.hy.android.enroll.view;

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
 * 加载的提示view
 */
public class EnrollLoadingView extends RelativeLayout {
    private TextView    mTvHint;
    private ProgressBar mPbCircle;
    private LinearLayout  mLlContainer;
    private RelativeLayout mMainContainer;
    /**
     * A detached copy of the inner container's params. setLayoutGravity adds rules and attaches
     * it; setLayoutMargin only edits it.
     */
    private RelativeLayout.LayoutParams mLayoutParams;


    public EnrollLoadingView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EnrollLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnrollLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }


    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.e_enroll_loading_view, this, true);
        mMainContainer = (RelativeLayout) findViewById(R.id.e_enroll_loading_main_container);
        mTvHint = (TextView) findViewById(R.id.e_enroll_empty_hint);
        mPbCircle = (ProgressBar)findViewById(R.id.e_enroll_empty_loader);
        mLlContainer = (LinearLayout) findViewById(R.id.e_enroll_loading_container);
        mLayoutParams = new RelativeLayout.LayoutParams(mLlContainer.getLayoutParams());
        setBackgroundColor(getResources().getColor(R.color.color_primary));

        afterCreate(ctx);
    }

    protected void afterCreate(Context context) {
        return;
    }
    public void setLayoutGravity(int gravity){
        mLayoutParams.addRule(gravity);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    /**
     * The inner container gets these margins only when setLayoutGravity next attaches the params.
     */
    public void setLayoutMargin(int left,int top,int right,int bottom){
        mLayoutParams.setMargins(left,top,right,bottom);
    }

    public ProgressBar getPbCircle() {
        return mPbCircle;
    }

    public void finishLoading(){
        mPbCircle.setVisibility(View.GONE);
    }

    /**
     * Removes the retry listener that showLoadFaild installed, so a tap during loading no longer
     * starts a retry.
     */
    public void startLoading(){
        mPbCircle.setVisibility(View.VISIBLE);
        mMainContainer.setOnClickListener(null);
    }
    public void setTvHint(String text){
        mTvHint.setText(text);
    }

    public void setTvHint(int textRes){
        mTvHint.setText(textRes);
    }

    public TextView getTvHint() {
        return mTvHint;
    }

    /**
     * 显示加载失败的view
     * @param hint 提示
     * @param listener 重新加载的点击事件
     */
    public void showLoadFaild(String hint,OnClickListener listener){
        finishLoading();
        mTvHint.setText(hint);
        mMainContainer.setOnClickListener(listener);
    }

}
