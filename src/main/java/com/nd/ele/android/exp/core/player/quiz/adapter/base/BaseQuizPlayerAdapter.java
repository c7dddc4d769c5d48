/*
 * Base for quiz player adapters. It keeps the context, ProblemContext and ExpCoreConfig passed in,
 * plus a root view that a subclass inflates through setContentView and reads through getView or
 * findView. Construction registers the instance as an EventBus annotated receiver and onDestroy
 * unregisters it. A subclass that overrides onDestroy must call through, or the bus keeps
 * delivering to it.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

public abstract class BaseQuizPlayerAdapter implements QuizPlayerAdapter {

    private Context mContext;
    private ProblemContext mProblemContext;
    private View mRootView;
    private ExpCoreConfig mExpCoreConfig;

    public BaseQuizPlayerAdapter(Context context, ProblemContext problemContext, ExpCoreConfig expCoreConfig) {
        mContext = context;
        mProblemContext = problemContext;
        mExpCoreConfig = expCoreConfig;
        EventBus.registerAnnotatedReceiver(this);
    }

    protected void setContentView(@LayoutRes int layoutResID) {
        // Inflated with a null parent, so the root layout's own layout params from XML are not
        // applied.
        mRootView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
    }

    public Context getContext() {
        return mContext;
    }

    public ProblemContext getProblemContext() {
        return mProblemContext;
    }

    public ExpCoreConfig getExpCoreConfig() {
        return mExpCoreConfig;
    }

    public View getView() {
        return mRootView;
    }

    protected <T> T findView(int id) {
        // Returns null until setContentView has run. The cast is unchecked, so a wrong T only
        // fails with ClassCastException where the caller assigns the result.
        return getView() == null ? null : (T) getView().findViewById(id);
    }

    @Override
    public void onDestroy() {
        EventBus.unregisterAnnotatedReceiver(this);
    }

}
