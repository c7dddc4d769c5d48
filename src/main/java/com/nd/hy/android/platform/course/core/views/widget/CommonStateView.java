/*
 * Stacks an empty view, a loading view and a load-fail view, inflated from one layout, in a frame,
 * and shows at most one of them at a time. showState hides all three and then reveals the one that
 * matches the state code. The show* helpers and showLoadFail(String) are shortcuts into showState.
 * The child references are set in onFinishInflate, so every setter and show call needs that lookup
 * to have run first. The view starts out in the loading state.
 */
package com.nd.hy.android.platform.course.core.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 封装常用的不同状态的切换控制
 * 目前有五种状态
 * <ul>
 * <li>{@link #COMMON_STATE_EMPTY} - 未查询到数据或没有数据</li>
 * <li>{@link #COMMON_STATE_LOADING}  - 等待(进度条)</li>
 * <li>{@link #COMMON_STATE_NONE}  - 初始化不显示任何控件</li>
 * <li>{@link #COMMON_STATE_LOAD_FAIL} - 加载失败</li>
 * </ul>
 */
public class CommonStateView extends FrameLayout {

    public static final String TAG = "CommonStateView";

    /**
     * 初始状态,不显示任何控件
     */
    public static final int COMMON_STATE_NONE = 0;

    /**
     * 等待状态,loading状态
     */
    public static final int COMMON_STATE_LOADING = 1;

    /**
     * 空数据状态
     */
    public static final int COMMON_STATE_EMPTY = 2;

    /**
     * 加载失败
     */
    public static final int COMMON_STATE_LOAD_FAIL = 3;

    /**
     * 隐藏CommonState，全部显示content。
     */
    public static final int COMMON_STATE_HIND = 7;

    /**
     * Holds only the value passed to setState. showState and the show* methods never write it, so
     * getState does not follow what is on screen.
     */
    private int mState;

    private EmptyView mEmptyView;
    private LoadingView mLoadingView;
    private LoadFailView mLoadFailView;

    public CommonStateView(Context context) {

        super(context);
        LayoutInflater.from(context).inflate(R.layout.ele_cs_common_state, this, true);
        // The framework calls onFinishInflate only when a view is inflated from XML, so this
        // code-only constructor calls it itself. That call looks up the children and enters the
        // loading state.
        onFinishInflate();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Used when this view is declared in XML. The framework calls onFinishInflate after inflation,
     * and that call resolves the child references, so the setters fail with null children before
     * then.
     */
    public CommonStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ele_cs_common_state, this, true);
    }

    public CommonStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.ele_cs_common_state, this, true);
    }

    /**
     * 设置空界面提示图片
     *
     * @param defaultImage defaultImage
     */
    public void setEmptyDefaultImage(int defaultImage) {
        mEmptyView.setDefaultImage(defaultImage);
    }

    /**
     * 设置空界面提示1
     *
     * @param content content
     */
    public void setEmptyTipString1(String content) {
        mEmptyView.getTvHint().setText(content);
    }

    /**
     * 设置空界面提示2
     *
     * @param content content
     */
    public void setEmptyTipString2(String content) {
        mEmptyView.getTvHint2().setText(content);
    }

    /**
     * 设置加载失败界面的默认提示内容
     */
    public void setDefaultLoadingFailContent() {
        mLoadFailView.setTvHint(R.string.ele_cs_load_fail);
    }

    /**
     * 设置加载失败界面的点击事件
     *
     * @param listener listener
     */
    public void setmLoadFailViewOnClick(View.OnClickListener listener) {
        mLoadFailView.setOnClickListener(listener);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    /**
     * Hides every child first so the previous state never stays visible. For example,
     * showState(COMMON_STATE_EMPTY) after loading leaves only the empty view shown.
     * COMMON_STATE_NONE, COMMON_STATE_HIND and any unknown code leave all three hidden.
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
            case COMMON_STATE_NONE:
            case COMMON_STATE_HIND:
            default:
                break;
        }
    }

    /**
     * Skips a child the layout did not provide, since findViewById returns null when the ID is
     * absent.
     */
    private void setViewVisible(View view, int visible) {
        if (view != null)
            view.setVisibility(visible);
    }

    /**
     * 显示loading状态
     */
    public void showLoading() {
        showState(COMMON_STATE_LOADING);
    }

    /**
     * 显示无数据状态
     */
    public void showEmpty() {
        showState(COMMON_STATE_EMPTY);
    }

    /**
     * 显示内容状态
     */
    public void showContent() {
        showState(COMMON_STATE_HIND);
    }

    /**
     * 显示加载异常，并显示提示文字
     *
     * @param failMsg failMsg
     */
    public void showLoadFail(String failMsg) {
        // A null message or one of 30 or more characters falls back to the ele_cs_load_fail
        // string. A 29-character message is shown as is.
        if (failMsg == null || failMsg.length() >= 30) {
            setDefaultLoadingFailContent();
        } else {
            mLoadFailView.setTvHint(failMsg);
        }
        this.showLoadFail();
    }

    /**
     * 显示加载异常
     */
    public void showLoadFail() {
        showState(COMMON_STATE_LOAD_FAIL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEmptyView = (EmptyView) findViewById(R.id.state_empty);
        mLoadingView = (LoadingView) findViewById(R.id.state_loading);
        mLoadFailView = (LoadFailView) findViewById(R.id.state_load_fail);
        // Runs once the children exist, so the view always begins in the loading state until a
        // caller switches it.
        showState(CommonStateView.COMMON_STATE_LOADING);
    }

}
