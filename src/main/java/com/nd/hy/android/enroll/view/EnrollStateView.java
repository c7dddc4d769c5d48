/*
 * Lays one of three status panels (empty, loading, load failure) over a screen's content and keeps
 * the current state code. The three panels come from an inflated layout. onFinishInflate looks
 * them up and starts in the loading state. showState hides all the panels and then shows at most
 * one of them. Any code other than loading, empty or load failure leaves all three hidden, so the
 * content underneath shows. The setters pass hint text, the image and click handling on to the
 * child panels.
 */
package com.nd.hy.android.enroll.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 通用的状态显示 空白状态 加载中状态 加载失败状态 内容状态。
 */
public class EnrollStateView extends FrameLayout {

    private EnrollEmptyView     mEmptyView;
    private EnrollLoadingView   mLoadingView;
    private EnrollLoadFailView  mLoadFailView;

    public static final String TAG = EnrollStateView.class.getSimpleName();

    /** 普通状态 */
    public static final int COMMON_STATE_NONE       = 0;

    /** 加载中 */
    public static final int COMMON_STATE_LOADING    = 1;

    /** 空 */
    public static final int COMMON_STATE_EMPTY      = 2;

    /** 加载失败 */
    public static final int COMMON_STATE_LOAD_FAIL  = 3;

    /** 隐藏 */
    public static final int COMMON_STATE_HIND  = 7;
    /**
     * The last code given to showState or setState. It can be a code that matches no panel, such
     * as COMMON_STATE_HIND.
     */
    private int mState;


    public EnrollStateView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.e_enroll_common_state,this,true);
        // Inflating children in code does not call onFinishInflate for this view, so it is called
        // here to look up the panels. The XML constructors leave this to the framework, which
        // calls it once inflation is done.
        onFinishInflate();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    public EnrollStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.e_enroll_common_state,this,true);
    }

    public EnrollStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.e_enroll_common_state,this,true);
    }

    /**
     * 设置空view 显示的默认提示图片
     * @param resId
     */
    public void setEmptyDefaultImage(int resId){
        mEmptyView.setDefaultImage(resId);
    }

    /**
     * 设置空view 显示的默认提示语言
     * @param content
     */
    public void setEmptyTipString1(String content) {
        mEmptyView.getTvHint().setText(content);
    }

    /**
     * 设置空view 显示的默认提示语言2。
     * @param content
     */
    public void setEmptyTipString2(String content){
        mEmptyView.getTvHint2().setText(content);
    }

    /**
     * 设置 加载失败点击重新加载 字符
     */
    public void setLodingFailClickString(){
        mLoadFailView.setTvHint(R.string.e_enroll_listview_loadfail);
    }

    /**
     * The listener goes on the whole failure panel, so a tap anywhere on it fires it.
     */
    public void setmLoadFailViewOnClick(View.OnClickListener click){
        mLoadFailView.setOnClickListener(click);
    }

    public int getState() {
        return mState;
    }

    /**
     * Only records the code. Unlike showState, it changes no panel's visibility.
     */
    public void setState(int state) {
        mState = state;
    }

    /**
     * 显示不同的状态页面
     * @param state 状态
     */
    public void showState(int state){
        mState = state;
        //先全部隐藏
        setViewVisible(mEmptyView, GONE);
        setViewVisible(mLoadingView, GONE);
        setViewVisible(mLoadFailView, GONE);

        switch (state) {
            case EnrollStateView.COMMON_STATE_LOADING:
                setViewVisible(mLoadingView, VISIBLE);
                break;
            case EnrollStateView.COMMON_STATE_EMPTY:
                setViewVisible(mEmptyView, VISIBLE);
                break;
            case EnrollStateView.COMMON_STATE_LOAD_FAIL:
                setViewVisible(mLoadFailView, VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Skips panels that are still null, so showState only records the code if it runs before the
     * panels are looked up.
     */
    private void setViewVisible(View view, int visible) {
        if (view != null) {
            view.setVisibility(visible);
        }
    }

    public void showLoading(){
        showState(COMMON_STATE_LOADING);
    }

    public void showEmpty(){
        showState(COMMON_STATE_EMPTY);
    }

    /**
     * COMMON_STATE_HIND (7) matches no case, so all three panels stay hidden; COMMON_STATE_NONE
     * has the same effect.
     */
    public void showContent(){
        showState(COMMON_STATE_HIND);
    }

    public void showLoadFail(){
        showState(COMMON_STATE_LOAD_FAIL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEmptyView = (EnrollEmptyView) findViewById(R.id.e_enroll_state_empty);
        mLoadingView = (EnrollLoadingView) findViewById(R.id.e_enroll_state_loading);
        mLoadFailView = (EnrollLoadFailView) findViewById(R.id.e_enroll_state_load_fail);
        showState(COMMON_STATE_LOADING);
    }
}
