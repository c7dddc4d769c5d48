package nd.sdp.android.im.sdk.group;

import java.util.Map;

/**
 * A group observer that ignores every change; subclasses override what they hear.
 */
public class GroupChangeObserverAdapter implements IGroupChangedObserver {
    @Override
    public void onGroupListInit() {
    }

    @Override
    public void onGroupInitFailed(Throwable throwable) {
    }

    @Override
    public void onAddGroup(Group group) {
    }

    @Override
    public void onCreateGroup(Group group) {
    }

    @Override
    public void onJoinGroupAccept(Group group) {
    }

    @Override
    public void onRemoveGroup(long gid) {
    }

    @Override
    public void onGroupInfoChange(Group group, Map<String, Object> changes) {
    }

    @Override
    public void onGroupLevelChanged(Group group) {
    }
}
