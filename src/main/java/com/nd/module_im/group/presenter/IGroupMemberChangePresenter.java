package com.nd.module_im.group.presenter;

import java.util.List;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * Changes a group's members: admins granted or revoked, members removed.
 */
public interface IGroupMemberChangePresenter {
    void removeTheMemberOutOfGroup(GroupMember user, List<GroupMember> groupMembers);

    void cancelAll();

    void revokeAdministration(GroupMember user, List<GroupMember> groupMembers);

    void grantAdministration(GroupMember user, List<GroupMember> groupMembers);

    interface View {

        void getDataSuccess(List<GroupMember> groupMembers, List<RoleInfo> roleInfos);

        void getSearchResult(List<GroupMember> groupMembers);

        void changeSuccess();

        void toast(int resourceId);

    }
}
