package nd.sdp.android.im.sdk.group;

import java.util.Map;

/**
 * Hears changes of the user's groups.
 */
public interface IGroupChangedObserver {
    void onGroupListInit();

    void onGroupInitFailed(Throwable throwable);

    void onAddGroup(Group group);

    void onCreateGroup(Group group);

    void onJoinGroupAccept(Group group);

    void onRemoveGroup(long gid);

    void onGroupInfoChange(Group group, Map<String, Object> changes);

    void onGroupLevelChanged(Group group);
}
