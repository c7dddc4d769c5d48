/*
 * A frame that overlays loading, empty and load-failed panels on the content it wraps and shows at
 * most one of them. The panels come from a layout inflated in each constructor and are looked up
 * in onFinishInflate, which the framework calls after this view is inflated from XML; it then
 * starts in the loading state. showState is the single switch behind showLoading, showEmpty,
 * showLoadFail and showContent, and reports each request to an optional listener. The value from
 * getState and setState is separate and is not changed by showState.
 */
package com.nd.ele.exercise.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * @description 通用状态管理View
 */
public class CommonStateView extends FrameLayout {
    public static final String TAG = "CommonStateView";
    public static final int COMMON_STATE_NONE = 0;
    public static final int COMMON_STATE_LOADING = 1;
    public static final int COMMON_STATE_EMPTY = 2;
    public static final int COMMON_STATE_LOAD_FAIL = 3;
    /**
     * No case in showState matches this value, so showing it hides all three panels; showContent
     * relies on that.
     */
    public static final int COMMON_STATE_HIND = 7;

    private EmptyView mEmptyView;
    private LoadingView mLoadingView;
    private LoadFailView mLoadFailView;
    private int mState;
    private IStateListener mListener;

    public CommonStateView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ele_exercise_common_state, this, true);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CommonStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ele_exercise_common_state, this, true);
    }

    public CommonStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ele_exercise_common_state, this, true);
    }

    /**
     * These setters forward to panels found in onFinishInflate and need that lookup to have run.
     */
    public void setEmptyDefaultImage(int res_id) {
        mEmptyView.setDefaultImage(res_id);
    }

    public void setEmptyTipString1(String content) {
        mEmptyView.getTvHint().setText(content);
    }

    public void setEmptyTipString2(String content) {
        mEmptyView.getTvHint2().setText(content);
    }

    public void setLodingFailClickString() {
        mLoadFailView.setTvHint(R.string.ele_exercise_exercise_load_fail_retry);
    }

    public void setmLoadFailViewOnClick(OnClickListener click) {
        mLoadFailView.setOnClickListener(click);
    }

    public int getState() {
        return mState;
    }

    public void setState(int State) {
        this.mState = State;
    }

    public void showState(int state) {
        // The listener gets the requested value before the panels change, including values with no
        // panel such as COMMON_STATE_NONE.
        if (mListener != null) {
            mListener.onStateChanged(state);
        }
        // Everything is hidden first so the switch only turns on one panel; for example
        // showState(COMMON_STATE_EMPTY) leaves only the empty panel visible.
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
     * Skips a panel that was not found, so a layout lacking one id still works for the others.
     */
    private void setViewVisible(View view, int state) {
        if (view != null) {
            view.setVisibility(state);
        }
    }

    public void showLoading() {
        showState(COMMON_STATE_LOADING);
    }

    public void showEmpty() {
        showState(COMMON_STATE_EMPTY);
    }

    public void showContent() {
        showState(COMMON_STATE_HIND);
    }

    public void showLoadFail() {
        showState(COMMON_STATE_LOAD_FAIL);
    }

    public void setStateListener(IStateListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEmptyView = (EmptyView) findViewById(R.id.state_empty);
        mLoadingView = (LoadingView) findViewById(R.id.state_loading);
        mLoadFailView = (LoadFailView) findViewById(R.id.state_load_fail);
        showState(COMMON_STATE_LOADING);
    }

    public interface IStateListener {
        void onStateChanged(int state);
    }
}
