package com.nd.module_im.group.presenter;

import java.util.List;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * Lists and searches a group's members.
 */
public interface IGroupMemberBasePresenter {
    void fresh(long gid);

    void init();

    void searchGroupMember(String search);

    void cancelAll();

    interface View {
        void setIsDepartMentGroup(boolean isDepartMentGroup);

        void getDataSuccess(List<GroupMember> list, List<RoleInfo> roles);

        void getSearchResult(List<GroupMember> data);

        void toast(String content);

        void getNoResult();

        void onGroupDismiss(long groupId);

        void showProgressDialog();

        void onRemoveGroup(long groupId);

        void dismissProgressDialog();
    }
}
