/*
 * Declares the view and presenter interfaces that an evaluation detail screen splits its work
 * across. The presenter loads study activity info, can start a user exam session and reacts to the
 * analyse button. The view receives ready-to-show strings and status codes, along with loading,
 * error and toast states. The interface is package-private, so only classes in this package can
 * implement it.
 */
package com.nd.hy.android.lesson.evaluation;

import android.content.Context;

import com.nd.hy.android.lesson.data.model.BusinessCourseStudyActivityVo;
import com.nd.hy.android.lesson.data.model.Evaluation;
import com.nd.hy.android.lesson.evaluation.base.BasePresenter;
import com.nd.hy.android.lesson.evaluation.base.BaseView;

interface EvaluationDetailContract {

    /**
     * BaseView is typed with this contract's Presenter, tying each view to the presenter it works
     * with.
     */
    interface View extends BaseView<Presenter>{
        /**
         * 设置是否处于加载态。
         *
         * @param active true:加载态 false:关闭加载态
         */
        void setLoadingIndicator(boolean active);

        /**
         * 设置是否处于Response加载态
         */
        void setResponseLoadingIndicator(boolean active);

        /**
         * 显示错误状态(加载失败)
         */
        void showErrorIndicator(String errMessage);

        /**
         * 显示标题
         */
        void showTitleView(String title);

        /**
         * 显示Paper相关信息
         */
        void showPaperInfoView(String durationStr, String fullScoreStr, String passScoreStr
                , String correctAnswerStr);

        /**
         * 显示结果状态
         * @param status
         */
        void showResultStatusView(int status);

        /**
         * 显示结果
         * @param subStatus
         * @param score
         * @param rulerValue
         * @param extraData
         */
        void showResultView(int subStatus, String score, Evaluation.RuleValue rulerValue,
                            BusinessCourseStudyActivityVo.ExtraData extraData);

        /**
         * 显示上次作答与分析结果
         * @param resultStatus
         * @param myAnswer
         * @param extraData
         */
        void showResponseAndAnalyseView(int resultStatus, String myAnswer, BusinessCourseStudyActivityVo.ExtraData extraData);

        /**
         * 显示Toast
         */
        void showToast(String message);

        /**
         * 返回上下文
         */
        Context getContext();

        /**
         * 返回Fragment是否已添加
         */
        boolean isAddedFragment();

        /**
         * 设置是否在onResume时刷新
         */
        void setRefreshOnResume(boolean isRefresh);
    }

    interface Presenter extends BasePresenter{

        /**
         * wrongTimes is a boxed Long, so callers may pass null alongside the reset flag.
         */
        void getStudyActivityInfo(boolean isResetWrongTimes, Long wrongTimes);

        /**
         * Starts an exam session for the current user; any result reaches the screen only through
         * the View methods above.
         */
        void createUserExamSession();

        /**
         * Handles a tap on the analyse button; the view then shows the outcome, for example
         * through showResponseAndAnalyseView.
         */
        void clickAnalyseBtn();
    }
}
