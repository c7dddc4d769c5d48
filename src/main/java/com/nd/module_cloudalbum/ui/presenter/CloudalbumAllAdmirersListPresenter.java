/*
 * Declares the contract between the admirer-list screen and its presenter. The presenter takes a
 * photo id, plus a page number for refreshes. The View declares refreshMoreAdmirers to receive a
 * ResultGetPraise.
 */
package com.nd.module_cloudalbum.ui.presenter;

import android.support.annotation.StringRes;

import com.nd.module_cloudalbum.sdk.model.ResultGetPraise;
import com.nd.module_cloudalbum.ui.presenter.basic.BasePresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.basic.BaseView;

public interface CloudalbumAllAdmirersListPresenter extends BasePresenterImpl {
    interface View extends BaseView{
        void refreshMoreAdmirers(ResultGetPraise result);

        void toast(@StringRes int msgId);

        void toast(String msg);
    }

    /**
     * 刷新点赞数据
     * @param photoId
     */
    void refreshAdmirersData(String photoId, int pageNo);

    /**
     * 获取之前的点赞数据
     * @param photoId
     */
    void getAllAdmirersData(String photoId);
}
