/*
 * Defines the two sides of the PK preparation screen. The Presenter loads the PK detail, reloads
 * it after an error status and reacts to resume. The View is driven by the presenter to show
 * loading, errors, the response button, the ranking entry and the enrollment area. The View also
 * exposes its Context, Activity and attachment state, so the presenter can open pages and ignore
 * results once the fragment is detached.
 */
package com.nd.ele.android.exp.pk.vp.prepare.base;

import android.app.Activity;
import android.content.Context;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.pk.PkDetailV2;
import com.nd.ele.android.exp.data.model.type.PkTimeZoneType;
import com.nd.hy.android.frame.data.model.KVInfoVo;

public interface BasePrepareContract {


    interface Presenter extends BasePresenter {

        void getPkDetail();

        void refreshExamDetailByErrorStatus();

        void onResume();
    }

    interface View extends BaseView<Presenter> {
        /**
         * The int overload takes a string resource id; the fragment resolves it and delegates to
         * the String overload.
         */
        void setResponseBtnContent(int contentId, boolean isEnrollEnd);

        void setResponseBtnContent(String content, boolean isEnrollEnd);

        void setExamTimeZoneType(PkTimeZoneType pkTimeZoneType);

        void setResponseBtnEnable(boolean enrollEnd);

        void setIsRefreshByResume(boolean isRefreshResume);

        void enablePkRank(KVInfoVo kvInfoVo);

        void showToast(String msg);

        void setLoadingIndicator(boolean isVisible);

        void setRefreshing(boolean refreshing);

        void showErrorIndicator(String errorMessage);

        void refreshView(PkDetailV2 examDetailV2);

        Context getContext();

        Activity getActivity();

        void setEnrollVisibility(boolean b);

        void setEnrollHintVisibility(boolean b);

        boolean isEnrollContainChild();

        int getEnrollContainerId();

        boolean isAddedFragment();
    }

}
