/*
 * Keeps an in-memory list of the current user's groups that mirrors the database. The list stays
 * current through group and membership observers that the singleton registers with MyGroups when
 * it is built. init clears the list and reloads it from MyGroups on an IO thread. initSync reloads
 * it on the caller's thread and is the only path that sets the synced flag. All reads go through a
 * copy taken under the list's lock, so callers can iterate while observer callbacks insert or
 * remove entries.
 */
package nd.sdp.android.im.sdk.group;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class GroupCacheManager {
    /**
     * Created eagerly when the class loads, so the observers are registered the first time this
     * class is touched.
     */
    private static GroupCacheManager instance = new GroupCacheManager();
    /**
     * The list object itself is the lock for every read and write; it is final so the lock object
     * never changes.
     */
    private final List<Group> groups = new ArrayList<>();
    /**
     * Set only by a successful initSync and reset by clear; the asynchronous load never sets it,
     * so isSynerOk stays false after init alone.
     */
    private boolean synced = false;
    /**
     * Kept so that a later load, clear or initSync can cancel a load still in flight before its
     * older result overwrites the list.
     */
    private Subscription loadSubscription;
    private GroupChangeObserverAdapter groupChangeObserver = new GroupChangeObserverAdapter() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onGroupListInit() {

        }

        @Override
        public void onRemoveGroup(long gid) {
            removeGroupById(gid);
        }

        // Add, create, info, level and join events all upsert the group, so the newest Group
        // object replaces any equal entry already in the list.
        @Override
        public void onAddGroup(Group group) {
            upsertGroup(group);
        }

        @Override
        public void onCreateGroup(Group group) {
            GroupCacheManager.this.upsertGroup(group);
        }

        @Override
        public void onGroupInfoChange(Group group, Map<String, Object> attrs) {
            GroupCacheManager.this.upsertGroup(group);
        }

        @Override
        public void onGroupLevelChanged(Group group) {
            GroupCacheManager.this.upsertGroup(group);
        }

        @Override
        public void onJoinGroupAccept(Group group) {
            GroupCacheManager.this.upsertGroup(group);
        }
    };
    private GroupMemberChangedObserverAdapter groupMemberChangedObserver = new GroupMemberChangedObserverAdapter() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // Updates the cache only when the current user's uri is among the changed uris; role
        // changes for other members leave the cache untouched.
        @Override
        public void onGroupMemberRoleChange(final long gid, final List<String> change_uris, final RoleInfo role) {
            boolean isMyRoleChanged = false;
            for (String changeUri : change_uris) {
                if (changeUri.equals(IMSDKGlobalVariable.getCurrentUri())) {
                    isMyRoleChanged = true;
                    break;
                }
            }

            if (isMyRoleChanged) {
                // If the group is not cached, nothing changes here; otherwise the cached object is
                // changed in place and then re-upserted.
                Group curGroup = GroupCacheManager.this.getGroupById(gid);
                if (curGroup != null) {
                    // 更新角色
                    curGroup.setRoleID(role.getId());
                    // 更新群组
                    upsertGroup(curGroup);
                }
            }
        }
    };


    public static GroupCacheManager getInstance() {
        return instance;
    }

    private GroupCacheManager() {
        // The observers are tied to the eager singleton, and nothing in this class removes them.
        MyGroups.getInstance().addGroupChangedObserver(groupChangeObserver);
        MyGroups.getInstance().addGroupMemberChangedObserver(groupMemberChangedObserver);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null result leaves the current list as it is; otherwise the contents are swapped under the
     * lock, so readers never see a half-filled list.
     */
    private void replaceGroups(List<Group> newGroups) {
        if (newGroups != null) {
            synchronized (this.groups) {
                this.groups.clear();
                this.groups.addAll(newGroups);
            }
        }
    }

    public void clear() {
        this.synced = false;
        // Cancels a pending load first, so its result cannot fill the list again after it has been
        // emptied.
        if (this.loadSubscription != null) {
            this.loadSubscription.unsubscribe();
        }
        synchronized (this.groups) {
            this.groups.clear();
        }
    }

    /**
     * Order matters: clear cancels any earlier load and empties the list before the new load
     * starts, so getters return an empty list until the load finishes.
     */
    public void init() {
        this.clear();
        this.loadGroupsAsync();
    }

    public List<Group> getMyAllGroup() {
        return this.snapshotGroups();
    }

    /**
     * Linear search over a snapshot; returns the first group with this gid, or null when none
     * matches.
     */
    public Group getGroupById(long gid) {
        Group targetGroup = null;
        for (Group group : this.getMyAllGroup()) {
            if (group.getGid() == gid) {
                targetGroup = group;
                break;
            }
        }
        return targetGroup;
    }

    /**
     * Compares the argument with each group's convid using equals; returns null when no group
     * matches.
     */
    public Group getGroupByConvId(String convId) {
        Group targetGroup = null;
        for (Group group : this.getMyAllGroup()) {
            if (group.getConvid().equals(convId)) {
                targetGroup = group;
                break;
            }
        }
        return targetGroup;
    }

    /**
     * Copies under the lock and returns the copy, so callers can iterate or modify it without
     * affecting the cache or racing observer updates.
     */
    private List<Group> snapshotGroups() {
        List<Group> shotted = new ArrayList<>();
        synchronized (this.groups) {
            shotted.addAll(this.groups);
        }
        return shotted;
    }

    /**
     * Search and removal happen in one locked block, so no other thread can change the list in
     * between; an unknown gid is ignored.
     */
    private void removeGroupById(long gid) {
        synchronized (this.groups) {
            Group targetGroup = null;
            for (Group group : this.groups) {
                if (group.getGid() == gid) {
                    targetGroup = group;
                    break;
                }
            }
            if (targetGroup != null) {
                this.groups.remove(targetGroup);
            }
        }
    }

    /**
     * Remove-then-add depends on Group.equals: an equal entry is replaced by the new object and
     * moved to the end, so list order follows the last update rather than load order. A null group
     * is ignored.
     */
    private void upsertGroup(Group group) {
        if (group != null) {
            synchronized (this.groups) {
                if (this.groups.contains(group)) {
                    this.groups.remove(group);
                }
                this.groups.add(group);
            }
        }
    }

    /**
     * Cancels any earlier load before subscribing, so an older database result cannot land after a
     * newer one.
     */
    private void loadGroupsAsync() {
        if (this.loadSubscription != null) {
            this.loadSubscription.unsubscribe();
        }
        this.loadSubscription = Observable.create(new Observable.OnSubscribe<List<Group>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<Group>> subscriber) {
                try {
                    // getAllGroupDb runs on the IO scheduler; if it throws, onError only prints
                    // the trace and the list stays as it was.
                    subscriber.onNext(MyGroups.getInstance().getAllGroupDb());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Group>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(List<Group> groups) {
                // With no observeOn, this runs on the IO thread; replaceGroups does its own
                // locking.
                GroupCacheManager.this.replaceGroups(groups);
            }
        });
    }

    /**
     * Blocking alternative to init for callers that need the cache filled before they continue. An
     * in-flight async load is cancelled first, so it cannot replace this result later. Unlike
     * init, the list is not cleared beforehand, and if loading fails, synced keeps its previous
     * value.
     */
    public void initSync() {
        if (RxJavaUtils.isSubscribed(loadSubscription)) {
            loadSubscription.unsubscribe();
        }
        try {
            replaceGroups(MyGroups.getInstance().getAllGroupDb());
            this.synced = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only after a successful initSync since the last clear or init.
     */
    public boolean isSynerOk() {
        return synced;
    }
}
