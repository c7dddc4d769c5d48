/*
 * Defines the View and Presenter pair for the questionnaire prepare screen:
 * QuestionnairePrepareActivity implements View, drives the Presenter from clicks and resume, and
 * the Presenter reports back through View.
 */
package com.nd.ele.android.exp.questionnaire.vp.prepare;

import android.app.Activity;
import android.content.Context;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.questionnaire.QuestionnaireDetailVo;

public interface QuestionnairePrepareContract {

    interface View extends BaseView<Presenter> {
        Activity getActivity();

        Context getBaseContext();

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(String msg);

        void showToast(String msg);

        void refreshView(QuestionnaireDetailVo questionnaireDetail);

        void setResponseBtnEnable(boolean enable);

        void setResponseBtnContent(int contentId, boolean enable);

        void setResponseBtnContent(String content, boolean enable);

        /**
         * A true value makes the activity reload the questionnaire detail on its next resume.
         */
        void setIsRefreshByResume(boolean isRefreshByResume);

        void setRefreshing(boolean refreshing);

        void startResponse(String measureId);

        void showResponseLoading(boolean isLoading);
    }

    interface Presenter extends BasePresenter {

        void getQuestionnaireDetail();

        void clickResponseBtn();

        void handleResponseClick();

        /**
         * The activity calls this after each refreshView and when response loading ends, to
         * rebuild the response button.
         */
        void setResponseStatue(QuestionnaireDetailVo questionnaireDetail);
    }
}
