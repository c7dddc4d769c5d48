package com.nd.module_im.group.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import java.util.List;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinPolicy;

/**
 * Reads and changes how a group may be joined.
 */
public interface IGroupJoinSettingPresenter {
    void destroy();

    void loadGroupJoinPolicy(@NonNull Context context, @NonNull Group group, @NonNull boolean isRequestNetwork);

    void modifyGroupJoinPolicy(@NonNull Group group, @NonNull GroupJoinPolicy groupJoinPolicy);

    void loadOldGroupJoinPolicy(@NonNull Context context, @NonNull GroupJoinRequestPolicy groupJoinRequestPolicy, @NonNull boolean isRequestNetwork);

    interface IView {
        void onGroupMemberRoleChange(long gid, List<String> memberList, RoleInfo info);

        void modifyGroupJoinPolicySuccess();

        void onGroupRemove(long gid);

        void loadGroupJoinPolicySuccess(List<GroupJoinPolicy> groupJoinPolicyList);

        void showLoading();

        void hideLoading();

        void modifyGroupJoinPolicyFailed(Throwable throwable);

        void loadGroupJoinPolicyFailed(Throwable throwable);

        void dismissPending();

        void showPending(int resId);
    }
}
