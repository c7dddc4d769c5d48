/*
 * An overlay that shows either a loading panel or a tip panel, where the tip panel has an icon, a
 * text, a sub-text and an optional click handler. Each constructor inflates the layout and caches
 * the panel and text views. The show methods make the whole view visible and switch which inner
 * panel appears. The dismiss methods hide only the outer view and leave the inner panels as they
 * were, so the next show call decides which panel is on screen.
 */
package com.nd.ele.collection.view.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class LoadingAndTipView extends RelativeLayout {

    /**
     * Kept so showTipView can resolve string resource ids.
     */
    private Context mContext;
    private TextView mTvLoading;
    private TextView mTvTip;
    private TextView mTvSubTip;
    private RelativeLayout mRlLoading;
    private RelativeLayout mRlTip;

    public LoadingAndTipView(Context context) {
        super(context);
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
        mContext = context;
        // Because a non-null root is passed, the layout is attached to this view and the returned
        // rootView is this view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.ele_collect_view_state, this);
        mRlLoading = (RelativeLayout) rootView.findViewById(R.id.rl_loading);
        mRlTip = (RelativeLayout) rootView.findViewById(R.id.rl_tip);
        mTvLoading = (TextView) rootView.findViewById(R.id.tv_loading);
        mTvTip = (TextView) rootView.findViewById(R.id.tv_tip);
        mTvSubTip = (TextView) rootView.findViewById(R.id.tv_sub_tip);
    }

    public void showLoadingView() {
        setVisibility(VISIBLE);
        mRlLoading.setVisibility(VISIBLE);
        // Making the loading panel clickable lets it take taps, so views underneath don't react
        // while loading is shown.
        mRlLoading.setClickable(true);
        mRlTip.setVisibility(GONE);

    }

    public void dismissLoadingView() {
        // Visibility is changed only when the view is not already GONE.
        if (getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }


    public void showTipView(@DrawableRes int topDrawableId,
                            @StringRes int tipContentId) {
        // The string id is resolved through the stored context, and the tip has no sub-text and no
        // click handler.
        showTipView(topDrawableId, mContext.getString(tipContentId), null, null);
    }

    public void showTipView(@DrawableRes int topDrawableId,
                            String tipContent) {
        showTipView(topDrawableId, tipContent, null, null);
    }

    /**
     * 显示占位背景图
     */
    public void showTipView(@DrawableRes int topDrawableId,
                            String tipContent,
                            OnClickListener onClickListener) {
        showTipView(topDrawableId, tipContent, null, onClickListener);
    }

    /**
     * Every other showTipView overload delegates here.
     */
    public void showTipView(@DrawableRes int topDrawableId,
                            String tipContent,
                            String subTipContent,
                            OnClickListener onClickListener) {
        setVisibility(VISIBLE);
        mRlTip.setVisibility(VISIBLE);
        mRlLoading.setVisibility(GONE);
        // A null listener removes any click handler from an earlier call.
        mRlTip.setOnClickListener(onClickListener);
        // Only a positive id sets the top icon. With 0, whatever icon an earlier call set stays in
        // place.
        if (topDrawableId > 0) {
            mTvTip.setCompoundDrawablesWithIntrinsicBounds(0, topDrawableId, 0, 0);
        }
        mTvTip.setText(tipContent);
        // A null sub-text shows as empty, which clears the text from an earlier call.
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
