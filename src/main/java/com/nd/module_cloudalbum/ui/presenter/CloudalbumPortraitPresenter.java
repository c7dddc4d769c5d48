/*
 * Declares the portrait screen's contract, which also acts as a CloudalbumSelfiesErpDispatcher.
 * getPortraits loads the album portrait, and getMutualLove takes an album id. Results reach the
 * View as a PhotoExt, an int count and a list of UserInfo, with loadDefaultPortraitOnError
 * declared for the error case.
 */
package com.nd.module_cloudalbum.ui.presenter;

import android.support.annotation.StringRes;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.UserInfo;
import com.nd.module_cloudalbum.ui.presenter.basic.BasePresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.selfies_erp.CloudalbumSelfiesErpDispatcher;
import com.nd.module_cloudalbum.ui.presenter.selfies_erp.CloudalbumSelfiesErpHandlerView;

import java.util.List;

public interface CloudalbumPortraitPresenter extends BasePresenterImpl, CloudalbumSelfiesErpDispatcher{

    interface View extends CloudalbumSelfiesErpHandlerView{
        void loadDefaultPortraitOnError();

        void setLoveCount(int withCount);

        void setPortraitData(PhotoExt photoExt);

        void showMutualLove(List<UserInfo> photoExtList);

        void cleanPending();

        void toast(String str);

        void toast(@StringRes int msgId);
    }

    /**
     * 获取相册头像
     */
    void getPortraits();

    void getMutualLove(String albumId);


}
