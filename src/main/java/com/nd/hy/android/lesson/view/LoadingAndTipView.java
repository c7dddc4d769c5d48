/*
 * A state overlay that shows either a loading panel or a tip panel over other content; the tip
 * panel holds an icon, a message, an optional sub-message and an optional click action. Each show
 * method makes the whole view visible and hides the other panel, so only one panel is visible at a
 * time. Both dismiss methods just hide the whole view. All tip overloads funnel into the
 * four-argument showTipView, passing null for a missing sub-text or listener.
 */
package com.nd.hy.android.lesson.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public class LoadingAndTipView extends RelativeLayout {

    private RelativeLayout mRlLoading;
    private RelativeLayout mRlTip;

    private TextView mTvLoading;
    private TextView mTvTip;
    private TextView mTvSubTip;

    private Context mContext;

    public LoadingAndTipView(Context context) {
        super(context);
        initView(context);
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
        mContext = context;

        // With a non-null root, inflate attaches the layout and returns this view itself, so the
        // lookups below search the inflated children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.e_lesson_view_state, this);

        mRlLoading = (RelativeLayout) rootView.findViewById(R.id.rl_loading);
        mRlTip = (RelativeLayout) rootView.findViewById(R.id.rl_tip);
        mTvLoading = (TextView) rootView.findViewById(R.id.tv_loading);
        mTvTip = (TextView) rootView.findViewById(R.id.tv_tip);
        mTvSubTip = (TextView) rootView.findViewById(R.id.tv_sub_tip);
    }

    public void showLoadingView() {
        setVisibility(VISIBLE);
        mRlLoading.setVisibility(VISIBLE);
        // A clickable loading panel consumes taps, so they are not passed to views beneath it
        // while loading.
        mRlLoading.setClickable(true);
        mRlTip.setVisibility(GONE);
    }

    /**
     * Hides the whole overlay without resetting either panel; the next show call sets both panels
     * again.
     */
    public void dismissLoadingView() {
        setVisibility(GONE);
    }

    public void showTipView(@DrawableRes int topDrawableId, @StringRes int tipContentId) {
        // Resolves the string resource with the context saved in initView.
        showTipView(topDrawableId, mContext.getString(tipContentId), null, null);
    }

    public void showTipView(@DrawableRes int topDrawableId, String tipContent) {
        showTipView(topDrawableId, tipContent, null, null);
    }

    public void showTipView(@DrawableRes int topDrawableId, String tipContent, OnClickListener onClickListener) {
        showTipView(topDrawableId, tipContent, null, onClickListener);
    }

    public void showTipView(@DrawableRes int topDrawableId, String tipContent, String subTipContent, OnClickListener onClickListener) {
        setVisibility(VISIBLE);
        mRlTip.setVisibility(VISIBLE);
        mRlLoading.setVisibility(GONE);
        // A null listener from the shorter overloads replaces any listener set by an earlier call.
        mRlTip.setOnClickListener(onClickListener);

        // An id of zero or less leaves the previous top drawable in place, so an icon from an
        // earlier call stays shown.
        if (topDrawableId > 0) {
            mTvTip.setCompoundDrawablesWithIntrinsicBounds(0, topDrawableId, 0, 0);
        }
        mTvTip.setText(tipContent);
        // A null sub-text from the shorter overloads clears the sub line left by an earlier call.
        mTvSubTip.setText(subTipContent);
    }

    public void dismissTipView() {
        setVisibility(GONE);
    }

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
