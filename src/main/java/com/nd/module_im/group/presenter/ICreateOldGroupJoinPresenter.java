/*
 * Contract for creating a group with the older GroupJoinRequestPolicy privacy setting instead of a
 * join-policy template. The presenter reports pending state and the outcome through IView.
 */
package com.nd.module_im.group.presenter;

import android.support.annotation.NonNull;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;

public interface ICreateOldGroupJoinPresenter {
    interface IView {

        //显示创建中的等待框
        void showPending(int messageId);

        //隐藏创建中的等待框
        void dismissPending();

        //创建群成功
        void createOldGroupSuccess(Map<String, Object> result);

        //创建群成功 -- 邀请他人失败（目前仅邀请他人模式才需要邀请他人）
        void createOldGroupSuccessWithInvitationFailed(Map<String, Object> result);

        //创建群失败
        void createOldGroupFailed(Throwable e);

        void showLoading();

        void hideLoading();
    }

    //创建群
    void createOldGroup(
            @NonNull String name,
            @NonNull String introduction,
            @NonNull GroupJoinRequestPolicy groupPrivacy,
            @NonNull List<String> uris,
            @NonNull GroupMsgPolicy groupMsgPolicy,
            @NonNull String roleTemplateId);

    /**
     * The implementation cancels a running creation and detaches the view, so later results are
     * not delivered.
     */
    void destroy();
}
