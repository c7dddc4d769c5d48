package com.nd.ele.android.measure.problem.qti.vp.widget;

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

/**
 * The type Loading and tip view.
 */
public class LoadingAndTipView extends RelativeLayout {

    private RelativeLayout mRlLoading;
    private RelativeLayout mRlTip;
    private TextView mTvLoading;
    private TextView mTvTip;
    private TextView mTvSubTip;
    private Context mContext;

    /**
     * Instantiates a new Loading and tip view.
     *
     * @param context the context
     */
    public LoadingAndTipView(Context context) {
        super(context);
        initView(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Instantiates a new Loading and tip view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public LoadingAndTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Instantiates a new Loading and tip view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public LoadingAndTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Every constructor runs this, so the child views exist before any show or dismiss method is
     * called.
     */
    private void initView(Context context) {
        mContext = context;
        // Passing this as root attaches the layout to this view, so the lookups below search the
        // inflated content.
        View rootView = LayoutInflater.from(context).inflate(R.layout.hyee_widget_loading_and_tip, this);

        mRlLoading = (RelativeLayout) rootView.findViewById(R.id.rl_loading);
        mRlTip = (RelativeLayout) rootView.findViewById(R.id.rl_tip);

        mTvLoading = (TextView) rootView.findViewById(R.id.tv_loading);
        mTvTip = (TextView) rootView.findViewById(R.id.tv_tip);
        mTvSubTip = (TextView) rootView.findViewById(R.id.tv_sub_tip);
    }

    /**
     * Show loading view.
     */
    public void showLoadingView() {
        // The outer view is made visible as well, because the dismiss methods hide the whole view,
        // not the loading or tip panel.
        setVisibility(VISIBLE);
        mRlLoading.setVisibility(VISIBLE);
        mRlTip.setVisibility(GONE);
    }

    /**
     * Dismiss loading view.
     */
    public void dismissLoadingView() {
        // Only the outer view is hidden, so the panel state is kept; showLoadingView or
        // showTipView sets both panels again.
        setVisibility(GONE);
    }

    /**
     * Show tip view.
     *
     * @param topDrawableId the top drawable id
     * @param tipContentId  the tip content id
     */
    public void showTipView(@DrawableRes int topDrawableId, @StringRes int tipContentId) {
        // The string resource is resolved with the context kept from initView.
        showTipView(topDrawableId, mContext.getString(tipContentId), null, null);
    }

    /**
     * Show tip view.
     *
     * @param topDrawableId the top drawable id
     * @param tipContent    the tip content
     */
    public void showTipView(@DrawableRes int topDrawableId, String tipContent) {
        showTipView(topDrawableId, tipContent, null, null);
    }

    /**
     * Show tip view.
     *
     * @param topDrawableId   the top drawable id
     * @param tipContent      the tip content
     * @param onClickListener the on click listener
     */
    public void showTipView(@DrawableRes int topDrawableId, String tipContent,
                            OnClickListener onClickListener) {
        showTipView(topDrawableId, tipContent, null, onClickListener);
    }

    /**
     * Show tip view.
     *
     * @param topDrawableId   the top drawable id
     * @param tipContent      the tip content
     * @param subTipContent   the sub tip content
     * @param onClickListener the on click listener
     */
    public void showTipView(@DrawableRes int topDrawableId, String tipContent,
                            String subTipContent, OnClickListener onClickListener) {
        // Loading and tip are exclusive: showing one panel always hides the other.
        setVisibility(VISIBLE);
        mRlTip.setVisibility(VISIBLE);
        mRlLoading.setVisibility(GONE);

        // A null listener removes any click handler left by an earlier call.
        mRlTip.setOnClickListener(onClickListener);
        // A drawable id of 0 or less leaves the current top drawable as it is, so an icon from an
        // earlier call stays visible.
        if (topDrawableId > 0) {
            mTvTip.setCompoundDrawablesWithIntrinsicBounds(0, topDrawableId, 0, 0);
        }
        mTvTip.setText(tipContent);
        // A null sub tip clears the text left by an earlier call.
        mTvSubTip.setText(subTipContent);
    }

    /**
     * Dismiss tip view.
     */
    public void dismissTipView() {
        setVisibility(GONE);
    }

    /**
     * Gets tv loading.
     *
     * @return the tv loading
     */
    public TextView getTvLoading() {
        return mTvLoading;
    }

    /**
     * Gets tv tip.
     *
     * @return the tv tip
     */
    public TextView getTvTip() {
        return mTvTip;
    }

    /**
     * Gets tv sub tip.
     *
     * @return the tv sub tip
     */
    public TextView getTvSubTip() {
        return mTvSubTip;
    }

}
