package nd.sdp.android.im.sdk.group;

import java.util.List;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * Hears changes of the members of the user's groups.
 */
public interface IGroupMemberChangedObserver {
    void onGroupMemberInit(long gid, List<GroupMember> members);

    void onAddGroupMember(long gid, List<GroupMember> members);

    void onRemoveGroupMember(long gid, List<String> uids);

    void onGroupMemberQuit(long gid, String uid);

    void onInviteGroupMemberAccept(long gid, GroupMember member);

    void onGroupMemberRoleChange(long gid, List<String> uids, RoleInfo roleInfo);

    void onGroupRoleHierarchyChange(long gid, List<RoleInfo> roleInfoList);
}
