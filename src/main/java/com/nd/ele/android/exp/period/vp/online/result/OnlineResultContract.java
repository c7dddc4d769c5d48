/*
 * Pairs the result screen's view with its presenter. The view exposes display operations, and the
 * presenter exposes the actions the view forwards from clicks plus queries for the exam name and
 * pass model. OnlineResultActivity implements View and creates the presenter, and each side calls
 * the other.
 */
package com.nd.ele.android.exp.period.vp.online.result;

import android.content.Context;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndQuestionMark;

import java.util.List;

interface OnlineResultContract {

    interface View extends BaseView<Presenter> {

        /**
         * Same signature as Android's Context method, so an activity meets this requirement
         * without writing it.
         */
        Context getBaseContext();

        Context getStartActivityContext();

        /**
         * 设置刷新状态
         *
         * @param refresh 是否刷新
         */
        void setRefreshing(boolean refresh);

        /**
         * 刷新试卷视图
         *
         * @param resultAndQuestionMark 随堂考试结果与评卷数据
         */
        void refreshView(PeriodicResultAndQuestionMark resultAndQuestionMark);

        void showAnswerCard(List<ResultAnswerCardInfo> resultAnswerCardInfos);

        /**
         * 设置再测一次按钮内容
         *
         * @param content 文本内容
         */
        void setResponseBtnContent(String content, boolean enable);

        /**
         * In the activity, passing false calls Presenter.setResponseBtn again, so the two sides
         * call back into each other.
         */
        void showResponseLoading(boolean isShow);

        /**
         * Takes an Android View visibility constant, which the activity passes straight to the
         * button.
         */
        void setResponseBtnVisibility(int visibility);

        void showShareBtn();

        /**
         * 显示吐丝
         *
         * @param msg 提示信息
         */
        void showToast(String msg);

        void finishActivity();

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(Throwable throwable);
    }

    interface Presenter extends BasePresenter {

        void setResponseBtn(PeriodicResultAndQuestionMark resultAndQuestionMark);

        void clickResponse();

        void clickShareBtn(Context context);

        int getPassModel();

        String getExamName();
    }
}
