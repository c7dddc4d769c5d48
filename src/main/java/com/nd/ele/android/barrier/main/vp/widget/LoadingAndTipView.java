/*
 * An overlay with a loading panel and a tip panel, both inflated from one layout. Each show method
 * makes the whole view visible and shows one panel while hiding the other. Both dismiss methods
 * hide the whole view and leave the panels as they are, so the next show call sets them again.
 * Every showTipView overload passes its arguments on to the four-argument version.
 */
package com.nd.ele.android.barrier.main.vp.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 加载视图及提示视图,提供显示加载loading框或提示语功能
 */
public class LoadingAndTipView extends RelativeLayout {

    private Context mContext;

    private RelativeLayout mRlLoading;
    private RelativeLayout mRlTip;
    private CircularProgressBar mCpbLoading;
    private TextView mTvLoading;
    private TextView mTvTip;
    private TextView mTvSubTip;

    public LoadingAndTipView(Context context) {
        super(context);
        // Each constructor calls initView itself instead of chaining, so a new constructor must do
        // the same.
        initView(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LoadingAndTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingAndTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The context is kept so the string-resource showTipView overload can resolve its text.
        mContext = context;

        // When a root is given, inflate attaches the layout and returns that root, so rootView is
        // this view.
        View rootView = LayoutInflater.from(context).inflate(R.layout.ele_bar_main_view_state, this);
        mRlLoading = (RelativeLayout) rootView.findViewById(R.id.rl_loading);
        mRlTip = (RelativeLayout) rootView.findViewById(R.id.rl_tip);

        mCpbLoading = (CircularProgressBar) rootView.findViewById(R.id.pb_loading);
        mTvLoading = (TextView) rootView.findViewById(R.id.tv_loading);
        mTvTip = (TextView) rootView.findViewById(R.id.tv_tip);
        mTvSubTip = (TextView) rootView.findViewById(R.id.tv_sub_tip);
    }

    /**
     * 显示加载视图
     */
    public void showLoadingView() {
        this.setVisibility(VISIBLE);

        mRlLoading.setVisibility(VISIBLE);
        mCpbLoading.setVisibility(VISIBLE);
        // A clickable loading panel takes taps itself, so they do not reach the views beneath the
        // overlay.
        mRlLoading.setClickable(true);
        mRlTip.setVisibility(GONE);
    }

    /**
     * Like showLoadingView but hides the spinner. A later showLoadingView call shows it
     * again.
     */
    public void showLoadingText() {
        this.setVisibility(VISIBLE);
        mRlLoading.setVisibility(VISIBLE);
        mRlLoading.setClickable(true);
        mRlTip.setVisibility(GONE);
        mCpbLoading.setVisibility(GONE);
    }

    /**
     * 隐藏加载视图
     */
    public void dismissLoadingView() {
        // This hides the whole overlay, not just the loading panel.
        this.setVisibility(GONE);
    }

    /**
     * 显示提示视图
     */
    public void showTipView(@DrawableRes int topDrawableId, @StringRes int tipContentId) {
        // The resource id is turned into text here; no sub tip and no listener are set.
        showTipView(topDrawableId, mContext.getString(tipContentId), null, null);
    }

    /**
     * 显示提示视图
     */
    public void showTipView(@DrawableRes int topDrawableId, String tipContent) {
        showTipView(topDrawableId, tipContent, null, null);
    }

    /**
     * 显示提示视图
     */
    public void showTipView(@DrawableRes int topDrawableId, String tipContent, OnClickListener onClickListener) {
        showTipView(topDrawableId, tipContent, null, onClickListener);
    }

    /**
     * 显示提示视图
     */
    public void showTipView(String tipContent, OnClickListener onClickListener) {
        // Passing 0 as the drawable keeps whatever top icon the tip already has.
        showTipView(0, tipContent, null, onClickListener);
    }

    /**
     * 显示提示视图
     */
    public void showTipView(@DrawableRes int topDrawableId, String tipContent, String subTipContent, OnClickListener onClickListener) {
        this.setVisibility(VISIBLE);

        mRlTip.setVisibility(VISIBLE);
        mRlLoading.setVisibility(GONE);

        // A null listener removes any listener set by an earlier call.
        mRlTip.setOnClickListener(onClickListener);
        // Only a positive id changes the icon, so a call with 0 after a call with an icon still
        // shows the old icon.
        if (topDrawableId > 0) {
            mTvTip.setCompoundDrawablesWithIntrinsicBounds(0, topDrawableId, 0, 0);
        }
        mTvTip.setText(tipContent);
        // A null sub tip clears any sub tip left from an earlier call.
        mTvSubTip.setText(subTipContent);
    }

    /**
     * 隐藏提示视图
     */
    public void dismissTipView() {
        // This has the same effect as dismissLoadingView: the whole overlay is hidden.
        this.setVisibility(GONE);
    }

    /**
     * These getters expose the inner text views so callers can change text or style that the show
     * methods do not set.
     */
    public TextView getTvLoading() {
        return mTvLoading;
    }

    public TextView getTvTip() {
        return mTvTip;
    }

    public TextView getTvSubTip() {
        return mTvSubTip;
    }
}
