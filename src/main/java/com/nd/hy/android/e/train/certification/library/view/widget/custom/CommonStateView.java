package com.nd.hy.android.e.train.certification.library.view.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * The page's state over its content: loading, or failed to load (a note the user taps to retry).
 */
public class CommonStateView extends FrameLayout {

    private LoadingView mLoadingView;
    private TextView mLoadFailView;

    public CommonStateView(Context context) {
        this(context, null);
    }

    public CommonStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingView = new LoadingView(context);
        mLoadingView.setTvHint(R.string.ele_etc_loading_wait);
        mLoadFailView = new TextView(context);
        mLoadFailView.setGravity(Gravity.CENTER);
        mLoadFailView.setText(R.string.ele_etc_load_fail);
        addView(mLoadingView);
        addView(mLoadFailView);
        mLoadFailView.setVisibility(GONE);
    }

    public void setLodingFailClickString() {
        mLoadFailView.setText(R.string.ele_etc_load_fail_click_retry);
    }

    public void setmLoadFailViewOnClick(OnClickListener click) {
        mLoadFailView.setOnClickListener(click);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        mLoadFailView.setVisibility(GONE);
        mLoadingView.setVisibility(VISIBLE);
        mLoadingView.startLoading();
    }

    public void showLoadFail() {
        setVisibility(VISIBLE);
        mLoadingView.finishLoading();
        mLoadingView.setVisibility(GONE);
        mLoadFailView.setVisibility(VISIBLE);
    }
}
