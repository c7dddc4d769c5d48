/*
 * Declares the contract between a screen and its presenter: the View exposes UI controls (enroll
 * area, response button, loading, refresh, error and toast output) and renders a
 * PeriodicExamDetail, while the Presenter exposes actions that fetch that detail and handle the
 * response button.
 */
package com.nd.ele.android.exp.period.vp.period.prepare;

import android.app.Activity;
import android.content.Context;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.period.PeriodicExamDetail;

/**
 * Package-private, so only types in this package can implement or reference it.
 */
interface PeriodPrepareContract {

    interface View extends BaseView<Presenter> {
        Activity getActivity();

        int getEnrollContainerId();

        boolean isEnrollContainChild();

        void setEnrollVisibility(boolean show);

        void setEnrollHintVisibility(boolean show);

        void setIsRefreshByResume(boolean isRefresh);

        /**
         * Two overloads accept either literal text or an Android string resource id.
         */
        void setResponseBtnContent(String text, boolean empConfig);

        void setResponseBtnContent(int resId, boolean empConfig);

        void setResponseBtnEnable(boolean enable);

        void showResponseLoading(boolean show);

        void showErrorIndicator(String text);

        void startResponse(String examId);

        void setLoadingIndicator(boolean show);

        void setRefreshing(boolean active);

        void refreshView(PeriodicExamDetail examDetail);

        Context getBaseContext();

        void showToast(String s);

    }

    interface Presenter extends BasePresenter {

        void clickResponseBtn();

        String getExamId();

        int getPassModel();

        void getPeriodExamDetail();

        void handleResponseClick();

        /**
         * Takes an already loaded detail object.
         */
        void setResponseStatue(PeriodicExamDetail examDetail);
    }

}
