package com.nd.hy.android.e.exam.center.main.view.prepare.base;

import android.app.Activity;
import android.content.Context;

import com.nd.hy.android.e.exam.center.data.model.ExamDetail;
import com.nd.hy.android.e.exam.center.main.common.type.ExamTimeZoneType;

/**
 * Between a prepare page and its presenter: the presenter loads the exam and the user's standing
 * in it, and tells the page what its response button and enrolment show.
 */
public interface BasePrepareContract {

    interface Presenter {

        void start();

        void unSubscribe();

        void onResume();

        void getExamDetail();

        void refreshExamDetailByErrorStatus();

        void clickResponseBtn();
    }

    interface View {

        Context getContext();

        Activity getActivity();

        /** Async results are dropped when this is false (the page is gone). */
        boolean isAddedFragment();

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(String info);

        void showToast(String msg);

        void setRefreshing(boolean refreshing);

        void refreshView(ExamDetail examDetail);

        void setExamTimeZoneType(ExamTimeZoneType examTimeZoneType);

        void setResponseBtnContent(int stringId, boolean enabled);

        void setResponseBtnContent(String string, boolean enabled);

        void setResponseBtnEnable(boolean enabled);

        void setIsRefreshByResume(boolean refreshByResume);

        void showPblRankingBtn(String rewardTemplateId);

        void startResponse(String measureId);

        void setEnrollVisibility(boolean isEnroll);

        boolean isEnrollContainChild();

        int getEnrollContainerId();

        void showEnrollRejectOpinion(String opinion);
    }
}
