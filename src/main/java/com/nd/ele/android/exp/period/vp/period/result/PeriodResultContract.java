/*
 * Defines the view and presenter sides of the result page, so each can be driven through the
 * other's interface. The activity implements View and PeriodResultPresenter implements Presenter.
 */
package com.nd.ele.android.exp.period.vp.period.result;

import android.content.Context;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndQuestionMark;

import java.util.List;

interface PeriodResultContract {
    interface View extends BaseView<PeriodResultContract.Presenter> {

        void setRefreshing(boolean refresh);

        void setResponseBtnContent(String content, boolean enable);

        void finishActivity();

        /**
         * The activity returns itself, so the presenter can start other screens from an activity
         * context.
         */
        Context getStartActivityContext();

        void addResultAnswerCardInfos(List<ResultAnswerCardInfo> resultAnswerCardInfos);

        void refreshView(PeriodicResultAndQuestionMark resultAndQuestionMark);

        void setResponseBtnVisibility(int isVisibility);

        void showShareBtn();

        void setLoadingMoreIndicator(boolean active);

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(String msg);

        /**
         * The activity satisfies this with its inherited getBaseContext.
         */
        Context getBaseContext();

        void showResponseLoading(boolean isShow);

        void showToast(String message);
    }

    interface Presenter extends BasePresenter {
        /**
         * itemCount is the number of answer-card cells already shown, not counting the header or
         * footer.
         */
        void onLoadingMore(int itemCount);

        void clickResponse();

        String getExamName();

        int getPassModel();

        void clickShareBtn(Context StartActivityContext);

    }
}
