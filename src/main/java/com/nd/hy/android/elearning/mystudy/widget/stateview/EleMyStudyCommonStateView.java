/*
 * Switches one overlay between loading, empty and load-failed placeholders, or hides all three so
 * the content beneath shows. Each constructor inflates the shared layout into this frame.
 * onFinishInflate then looks up the three children and starts in the loading state. showState
 * hides every child before making at most one visible. The setters forward an image, hint texts
 * and a click listener to the matching child.
 */
package com.nd.hy.android.elearning.mystudy.widget.stateview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;

/**
 * 通用的状态（无数据，错误页）
 */
public class EleMyStudyCommonStateView extends FrameLayout {

    /**
     * 常量
     */
    public final static String TAG = "CommonStateView";

    /**
     * NONE and HIND match no case in showState, so either one hides all three placeholders.
     */
    public static final int COMMON_STATE_NONE = 0;
    public static final int COMMON_STATE_LOADING = 1;
    public static final int COMMON_STATE_EMPTY = 2;
    public static final int COMMON_STATE_LOAD_FAIL = 3;
    public static final int COMMON_STATE_HIND = 7;

    /**
     * 控件
     */
    private EmptyView mEmptyView;
    private LoadingView mLoadingView;
    private LoadFailView mLoadFailView;

    /**
     * Written only through setState; showState never updates it, so it holds what the caller last
     * recorded, not what is on screen.
     */
    private int mState;

    public EleMyStudyCommonStateView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ele_mystudy_common_state, this, true);
    }

    public EleMyStudyCommonStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ele_mystudy_common_state, this, true);
    }

    public EleMyStudyCommonStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ele_mystudy_common_state, this, true);
    }


    /**
     * These forwarders dereference the child fields filled in onFinishInflate, so that must have
     * run first.
     */
    public void setEmptyDefaultImage(int resId) {
        mEmptyView.setDefaultImage(resId);
    }

    public void setEmptyTipString1(String content) {
        mEmptyView.getTvHint().setText(content);
    }

    public void setEmptyTipString2(String content) {
        mEmptyView.getTvHint2().setText(content);
    }

    /**
     * The listener is set on the whole load-failed view, so a tap anywhere on it reaches the
     * caller's handler.
     */
    public void setmLoadFailViewOnClick(OnClickListener click) {
        mLoadFailView.setOnClickListener(click);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        this.mState = state;
    }

    /**
     * Hiding all three first keeps at most one visible; for example, showState(2) while loading
     * leaves only the empty view shown.
     */
    public void showState(int state) {
        setViewVisible(mEmptyView, GONE);
        setViewVisible(mLoadingView, GONE);
        setViewVisible(mLoadFailView, GONE);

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
            default:
                break;
        }
    }

    /**
     * Tolerates a child that was not found or not yet looked up.
     */
    private void setViewVisible(View view, int value) {
        if (view != null) {
            view.setVisibility(value);
        }
    }

    public void showLoading() {
        showState(COMMON_STATE_LOADING);
    }

    public void showEmpty() {
        showState(COMMON_STATE_EMPTY);
    }

    /**
     * HIND falls to the default branch, leaving every placeholder hidden.
     */
    public void showContent() {
        showState(COMMON_STATE_HIND);
    }

    public void showLoadFail() {
        showState(COMMON_STATE_LOAD_FAIL);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //空白页面控件
        mEmptyView = (EmptyView) findViewById(R.id.state_empty);
        //正在加载页面控件
        mLoadingView = (LoadingView) findViewById(R.id.state_loading);
        //加载失败页面
        mLoadFailView = (LoadFailView) findViewById(R.id.state_load_fail);

        // The view starts out loading as soon as its children are available.
        showState(COMMON_STATE_LOADING);
    }
}
