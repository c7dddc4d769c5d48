package com.nd.module_im.group.presenter;

import android.content.Context;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * Finds the current user's role in a group.
 */
public interface IGetSelfRoleInGroupPresenter {

    interface IView {
        void onGetRole(RoleInfo roleInfo);

        void onError(Throwable e);
    }

    void getRole(Context context, long gid);

    void quit();
}
