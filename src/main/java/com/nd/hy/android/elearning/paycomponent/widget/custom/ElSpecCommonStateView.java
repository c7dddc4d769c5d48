/*
 * Full-page state overlay that inflates one layout holding an empty view, a loading view and a
 * load-fail view. showState hides all three and then makes at most one visible. The show helpers
 * are shortcuts for the state codes. The child fields are bound in onFinishInflate, and the text
 * and click setters need those bindings first. mState is a separate value that only setState
 * writes and getState reads, so it does not follow what is shown.
 */
package com.nd.hy.android.elearning.paycomponent.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 整个页面状态的显示样式
 *
 */
public class ElSpecCommonStateView extends FrameLayout {

    public static final String TAG = "CommonStateView";

    /**
     * Only LOADING, EMPTY and LOAD_FAIL make a child visible; NONE, HIND or any unknown code leave
     * all three hidden.
     */
    public static final int COMMON_STATE_NONE = 0;
    public static final int COMMON_STATE_LOADING = 1;
    public static final int COMMON_STATE_EMPTY = 2;
    public static final int COMMON_STATE_LOAD_FAIL = 3;
    public static final int COMMON_STATE_HIND = 7;

    private int mState;

    private EmptyView mEmptyView;
    private LoadingView mLoadingView;
    private LoadFailView mLoadFailView;


    /**
     * The framework calls onFinishInflate only for views inflated from XML, so this code-built
     * path calls it itself to bind the children; the other constructors rely on the framework
     * call.
     */
    public ElSpecCommonStateView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.el_payct_common_state, this, true);
        onFinishInflate();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ElSpecCommonStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.el_payct_common_state, this, true);
    }

    public ElSpecCommonStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.el_payct_common_state, this, true);
    }

    /**
     * Like the setters below, this dereferences a child bound in onFinishInflate and fails if it
     * is called before that or if the id is absent.
     */
    public void setEmptyDefaultImage(int resId) {
        mEmptyView.setDefaultImage(resId);
    }

    public void setEmptyTipString1(String content) {
        mEmptyView.getTvHint().setText(content);
    }
    public void setLoadFailTipText(String content) {
        mLoadFailView.getTvHint().setText(content);
    }

    public void setEmptyTipString2(String content) {
        mEmptyView.getTvHint2().setText(content);
    }

    public void setmLoadFailViewOnClick(OnClickListener click) {
        mLoadFailView.setOnClickListener(click);
    }

    public int getState() {
        return mState;
    }

    /**
     * Only records the value; it does not change visibility, so call showState to update the
     * display.
     */
    public void setState(int state) {
        this.mState = state;
    }

    public void showState(int state) {
        setViewVisible(mEmptyView, View.GONE);
        setViewVisible(mLoadingView, View.GONE);
        setViewVisible(mLoadFailView, View.GONE);
        switch (state) {
            case COMMON_STATE_LOADING: {
                setViewVisible(mLoadingView, View.VISIBLE);
                break;
            }
            case COMMON_STATE_LOAD_FAIL: {
                setViewVisible(mLoadFailView, View.VISIBLE);
                break;
            }
            case COMMON_STATE_EMPTY: {
                setViewVisible(mEmptyView, View.VISIBLE);
                break;
            }
            case COMMON_STATE_HIND: {
                break;
            }
        }
    }

    private void setViewVisible(View v, int visible) {
        // The null check lets showState run even if the inflated layout lacks one of the state
        // ids.
        if (v != null) {
            v.setVisibility(visible);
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


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEmptyView = (EmptyView) findViewById(R.id.state_empty);
        mLoadingView = (LoadingView) findViewById(R.id.state_loading);
        mLoadFailView = (LoadFailView) findViewById(R.id.state_load_fail);
        // A freshly bound view therefore starts with the loading child showing.
        showState(COMMON_STATE_LOADING);
    }

}
