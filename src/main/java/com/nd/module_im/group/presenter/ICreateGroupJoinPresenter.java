/*
 * Contract for a group-creation screen that first loads join-policy templates and then creates a
 * group. The presenter reports loading, pending state, success, success with a failed invitation,
 * and failure back through IView. destroy ends the exchange.
 */
package com.nd.module_im.group.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinPolicy;

/**
 * <p>
 * 与介入策略有关的 创建组 界面 Presenter 接口
 *
 */
public interface ICreateGroupJoinPresenter {
    interface IView {

        void showLoading();

        void hideLoading();

        /**
         * checkedIndex marks which entry of policyList starts selected; CreateGroupJoinPresenter
         * always passes 0.
         */
        void loadGroupJoinPolicySuccess(List<GroupJoinPolicy> policyList, int checkedIndex);

        void loadGroupJoinPolicyFailed(Throwable e);

        //显示创建中的等待框
        void showPending(int messageId);

        //隐藏创建中的等待框
        void dismissPending();

        //创建群成功
        void createGroupSuccess(Map<String, Object> result);

        //创建群成功 -- 邀请他人失败（目前仅邀请他人模式才需要邀请他人）
        void createGroupSuccessWithInvitationFailed(Map<String, Object> result);

        //创建群失败
        void createGroupFailed(Throwable e);
    }

    //加载所有群入群策略模板
    void loadGroupJoinPolicy(@NonNull Context context, @NonNull boolean forceRefresh);

    //创建群
    void createGroup(
            @NonNull String name,
            @NonNull String description,
            @NonNull List<String> members,
            @NonNull GroupMsgPolicy msgPolicy,
            @NonNull GroupJoinPolicy joinPolicy,
            @NonNull String roleTemplateID
            );

    /**
     * The implementation cancels pending work here and drops its view, so no IView callback
     * follows.
     */
    void destroy();
}
