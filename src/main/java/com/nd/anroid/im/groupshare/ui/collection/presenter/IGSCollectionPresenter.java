/*
 * Contract between the group share collection screen and its presenter. It adds a group-role fetch
 * to the base collection presenter, with one view callback for a successful fetch and one for a
 * failed fetch.
 */
package com.nd.anroid.im.groupshare.ui.collection.presenter;

import com.nd.android.im.filecollection.ui.collection.presenter.IBaseCollectionPresenter;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * Only one of the two view callbacks is called for each getPermission call.
 */
public interface IGSCollectionPresenter extends IBaseCollectionPresenter {
    /**
     * 获取群权限
     */
    void getPermission();


    /**
     * view接口
     */
    interface IView extends IBaseCollectionPresenter.IView {

        /**
         * 获取群权限成功
         * @param roleInfo
         */
        void getPermissionSuccess(RoleInfo roleInfo);
        /**
         * 获取群权限失败
         */
        void getPermissionFailed();
    }
}
