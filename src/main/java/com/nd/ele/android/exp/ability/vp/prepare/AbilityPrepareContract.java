/*
 * Declares the two sides of the prepare screen's MVP pair. AbilityPrepareActivity implements View
 * and builds its Presenter. It drives that Presenter with lifecycle and click calls, and the
 * Presenter answers through the View methods.
 */
package com.nd.ele.android.exp.ability.vp.prepare;

import android.app.Activity;
import android.content.Context;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.ability.AbilityExamDetail;

interface AbilityPrepareContract {
    interface View extends BaseView<Presenter> {

        /**
         * The layout id of the container the presenter can fill with enroll content.
         */
        int getEnrollContainerId();

        void showResponseLoading(boolean isShow);

        void showErrorIndicator(String msg);

        void refreshView(AbilityExamDetail examDetail);

        void setResponseBtnContent(int contentId, boolean enable);

        void setResponseBtnContent(String content, boolean enable);

        void setLoadingIndicator(boolean active);

        /**
         * An Activity meets this with its inherited getBaseContext.
         */
        Context getBaseContext();

        void showToast(String msg);

        Activity getActivity();

        /**
         * The activity marks a reload on resume, disables the button, then calls
         * handleResponseClick.
         */
        void startResponse(String measureId);

        void setEnrollVisibility(boolean enrollVisibility);

        void setResponseBtnEnable(boolean enable);

        void setEnrollHintVisibility(boolean visibility);

        boolean isEnrollContainChild();

        void setRefreshing(boolean refreshing);

        void setIsRefreshByResume(boolean isRefreshByResume);
    }

    interface Presenter extends BasePresenter {

        String getExamId();

        void getExamDetail();

        void handleResponseClick();

        /**
         * When response loading ends, the activity calls this with its last detail, which may be
         * null.
         */
        void setResponseStatue(AbilityExamDetail examDetail);

        void clickResponseBtn();

        int getPassModel();

        /**
         * Called on every onReadyResume, before any detail reload.
         */
        void onResume();
    }
}
