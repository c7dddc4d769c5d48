package com.nd.android.im.remind.ui.view;

import android.content.Context;

import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;

import java.util.List;

/**
 * Loads the businesses that show in the alarm business list.
 */
public interface IAlarmBusinessListPresenter {

    void getAlarmBusinessListData();

    void destroy();

    interface IView {

        Context getContext();

        void showPending(int strResId);

        void dismissPending();

        void toast(Throwable e, int defaultStrResId);

        void loadAlarmBusinessListDataSuccess(List<IAlarmBusiness> businesses);

        void loadAlarmBusinessListDataFailed();
    }
}
