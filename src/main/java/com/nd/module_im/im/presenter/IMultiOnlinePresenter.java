/*
 * Contract for the screen listing the account's logged-in sessions. getData delivers them to
 * getDataComplete, offline ends one session, and toast reports outcomes by string resource id or
 * by text.
 */
package com.nd.module_im.im.presenter;

import android.support.annotation.StringRes;

import com.nd.android.coresdk.business.ip.LoginDetailInfo;

import java.util.List;

public interface IMultiOnlinePresenter {
    void getData();

    void offline(LoginDetailInfo loginDetailInfo);

    void onDestroy();

    interface IView {
        void getDataComplete(List<LoginDetailInfo> infos);

        void toast(@StringRes int message);

        void toast(CharSequence message);
    }

}
