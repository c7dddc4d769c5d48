/*
 * Defines the presenter and view pair for the online exam preparation screen. The presenter loads
 * the exam detail, works out the state of the answer button and the analysis and marking strategy
 * for a session, and exposes the exam id, name and pass model. The view offers the calls it
 * drives: refresh and loading state, toasts and errors, the answer card, the analyse and
 * wrong-question buttons, the response button and the enroll area, plus Android context access.
 */
package com.nd.ele.android.exp.period.vp.online.prepare;

import android.app.Activity;
import android.content.Context;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.period.OnlineExamDetail;
import com.nd.ele.android.exp.period.vp.online.result.ResultAnswerCardInfo;

import java.util.List;

interface OnlinePrepareContract {
    interface Presenter extends BasePresenter {
        void getOnlineExamDetail();

        /**
         * Takes an already loaded detail and derives the response button state from it, as opposed
         * to fetching the detail again.
         */
        void setResponseStatue(OnlineExamDetail onlineExamDetail);

        void getAnalysisStrategy(String sessionId);

        /**
         * The canAnalysis flag is passed in by the caller rather than looked up again inside this
         * step.
         */
        void getQuestionMarkAndAnalysisStrategy(String sessionId, boolean canAnalysis);

        /**
         * 点击回答按钮的逻辑判断
         */
        void clickResponseBtn();

        String getExamId();

        String getExamName();

        int getPassModel();
    }

    interface View extends BaseView<Presenter> {
        void showToast(String str);

        void showAnalyseBtn(String str);

        void dismissAnalyseBtn();

        /**
         * 是否显示纠错传递
         *
         * @param isShow
         */
        void showWrongQuestionBtn(boolean isShow);

        /**
         * 设置刷新状态
         *
         * @param isRefreshing 是否刷新中
         */
        void setRefreshing(boolean isRefreshing);

        /**
         * 请求刷新页面
         * 1. 刷新顶部
         * 2. 刷新底部按钮
         */
        void refreshView(OnlineExamDetail onlineExamDetail);

        /**
         * 设置下载loading的状态
         *
         * @param loading
         */
        void setLoadingIndicator(boolean loading);

        void showErrorIndicator(Throwable throwable);

        void showAnswerCard(List<ResultAnswerCardInfo> resultAnswerCardInfos, boolean isCanAnalyse);

        /**
         * Resource-id form of the response button text; the next overload takes a literal string
         * instead.
         */
        void setResponseBtnContent(int res, boolean isShow);

        void setResponseBtnContent(String content, boolean isShow);

        /**
         * The boolean sets whether the response button is enabled, despite its name.
         */
        void setResponseBtnEnable(boolean isShow);

        void setEnrollVisibility(boolean isShow);

        void setEnrollHintVisibility(boolean isShow);

        /**
         * 是否加载题目
         *
         * @param isStart
         */
        void showResponseLoading(boolean isStart);

        void goResponse();

        void setIsRefreshByResume(boolean isByResume);

        /**
         * Lets the presenter check whether the enroll container already holds a child before
         * filling it.
         */
        boolean isEnrollContainChild();

        /**
         * View id of the enroll container, for content that the presenter places into it.
         */
        int getEnrollContainerId();

        /**
         * Activity and base context give the presenter Android context without holding one itself.
         */
        Activity getActivity();

        Context getBaseContext();
    }
}
