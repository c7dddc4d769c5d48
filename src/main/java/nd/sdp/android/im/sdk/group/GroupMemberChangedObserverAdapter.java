package nd.sdp.android.im.sdk.group;

import java.util.List;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * A group member observer that ignores every change; subclasses override what they hear.
 */
public class GroupMemberChangedObserverAdapter implements IGroupMemberChangedObserver {
    @Override
    public void onGroupMemberInit(long gid, List<GroupMember> members) {
    }

    @Override
    public void onAddGroupMember(long gid, List<GroupMember> members) {
    }

    @Override
    public void onRemoveGroupMember(long gid, List<String> uids) {
    }

    @Override
    public void onGroupMemberQuit(long gid, String uid) {
    }

    @Override
    public void onInviteGroupMemberAccept(long gid, GroupMember member) {
    }

    @Override
    public void onGroupMemberRoleChange(long gid, List<String> uids, RoleInfo roleInfo) {
    }

    @Override
    public void onGroupRoleHierarchyChange(long gid, List<RoleInfo> roleInfoList) {
    }
}
