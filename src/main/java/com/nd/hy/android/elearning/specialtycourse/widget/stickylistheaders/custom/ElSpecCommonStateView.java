/*
 * Stacks an empty view, a loading view and a load-failure view from one layout, and shows at most
 * one of them. showState hides all three and then reveals the one that matches the state code;
 * showLoading, showEmpty, showLoadFail and showContent are shorthands for it. The child views are
 * looked up in onFinishInflate, which also starts in the loading state, so the setters below need
 * it to have run first.
 */
package com.nd.hy.android.elearning.specialtycourse.widget.stickylistheaders.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.paycomponent.widget.custom.EmptyView;
import com.nd.hy.android.elearning.paycomponent.widget.custom.LoadFailView;
import com.nd.hy.android.elearning.paycomponent.widget.custom.LoadingView;

/**
 * Description: 内置了空数据, 出错, 加载中的页面.
 */
public class ElSpecCommonStateView extends FrameLayout {

    public static final String TAG = "CommonStateView";

    private EmptyView mEmptyView;

    private LoadingView mLoadingView;

    private LoadFailView mLoadFailView;

    /**
     * Only stored by setState and returned by getState. showState never reads or writes it, so it
     * does not follow what is on screen.
     */
    private int mState;

    public static final int COMMON_STATE_NONE = 0;

    public static final int COMMON_STATE_LOADING = 1;

    public static final int COMMON_STATE_EMPTY = 2;

    public static final int COMMON_STATE_LOAD_FAIL = 3;

    /**
     * Matches no case in showState, so it leaves all three views hidden and the wrapped content
     * visible. COMMON_STATE_NONE, or any other unknown code, has the same effect.
     */
    public static final int COMMON_STATE_HIND = 7;

    public ElSpecCommonStateView(final Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.el_spec_common_state, this, true);
        // When the view is built from code, the framework does not call onFinishInflate, so it is
        // called here to look up the child views. The XML constructors rely on the framework's
        // call after inflation.
        onFinishInflate();
    }

    public ElSpecCommonStateView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.el_spec_common_state, this, true);
    }

    public ElSpecCommonStateView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.el_spec_common_state, this, true);
    }

    /**
     * Description: 设置空数据页面默认显示大图
     */
    public void setEmptyDefaultImage(final int resId) {
        mEmptyView.setDefaultImage(resId);
    }

    /**
     * Description: 设置空数据提示字符串
     */
    public void setEmptyTipString1(final String content) {
        mEmptyView.getTvHint().setText(content);
    }

    /**
     * Description: 设置加载失败提示字符串
     */
    public void setLoadFailTipText(final String content) {
        mLoadFailView.getTvHint().setText(content);
    }

    /**
     * Description: 设置空数据提示字符串
     */
    public void setEmptyTipString2(final String content) {
        mEmptyView.getTvHint2().setText(content);
    }

    /**
     * Description: 设置出错页面点击事件
     */
    public void setmLoadFailViewOnClick(final OnClickListener click) {
        mLoadFailView.setOnClickListener(click);
    }

    public int getState() {
        return mState;
    }

    public void setState(final int state) {
        mState = state;
    }

    public void showState(final int state) {
        // Hiding all three first means a switch from one state to another never leaves two of them
        // visible.
        setViewVisible(mEmptyView, View.GONE);
        setViewVisible(mLoadingView, View.GONE);
        setViewVisible(mLoadFailView, View.GONE);
        switch (state) {
            case COMMON_STATE_LOADING:
                setViewVisible(mLoadingView, VISIBLE);
                break;
            case COMMON_STATE_EMPTY:
                setViewVisible(mEmptyView, VISIBLE);
                break;
            case COMMON_STATE_LOAD_FAIL:
                setViewVisible(mLoadFailView, VISIBLE);
                break;
        }
    }

    /**
     * Skips null views, so showState still works if a child id is missing from the layout.
     */
    private void setViewVisible(final View view, final int visible) {
        if (view != null) {
            view.setVisibility(visible);
        }
    }

    public void showLoading() {
        showState(ElSpecCommonStateView.COMMON_STATE_LOADING);
    }

    public void showEmpty() {
        showState(ElSpecCommonStateView.COMMON_STATE_EMPTY);
    }

    public void showContent() {
        showState(ElSpecCommonStateView.COMMON_STATE_HIND);
    }

    public void showLoadFail() {
        showState(ElSpecCommonStateView.COMMON_STATE_LOAD_FAIL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEmptyView = (EmptyView) findViewById(R.id.state_empty);
        mLoadingView = (LoadingView) findViewById(R.id.state_loading);
        mLoadFailView = (LoadFailView) findViewById(R.id.state_load_fail);
        showState(COMMON_STATE_LOADING);
    }
}
