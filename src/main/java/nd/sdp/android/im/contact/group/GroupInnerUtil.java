/*
 * Singleton that keeps the contact SDK's group sync state and runs the group syncs. update runs on
 * the IO scheduler: it picks a full or incremental group sync from the stored revision and sync
 * time, saves the server revision, refreshes the cache, conversations, roles and level data, then
 * tells the IGroupChangedObserver listeners of success or failure. loadRelatedGroup pages the
 * related groups from the network, replaces the local table and notifies related-group observers
 * on the main thread. updateGroupMember applies the same revision logic to one group's members, on
 * the caller's thread.
 */
package nd.sdp.android.im.contact.group;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.Instance;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.model.GroupMemberSyn;
import nd.sdp.android.im.contact.group.model.GroupSyn;
import nd.sdp.android.im.contact.group.model.RelatedGroupDB;
import nd.sdp.android.im.contact.group.model.ResultGetGroupMemberList;
import nd.sdp.android.im.contact.group.model.ResultGroupMemberSyn;
import nd.sdp.android.im.contact.group.model.ResultGroupSyn;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.im.conversation.impl.conversationSynchronize.GroupConversationSynchronize;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupCacheManager;
import nd.sdp.android.im.sdk.group.GroupManager;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IRelatedGroupObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 联系人SDK内部使用的工具类
 */
public enum GroupInnerUtil {
    INSTANCE;

    /**
     * Holds the chain started by the most recent loadRelatedGroup call.
     */
    private Subscription relatedGroupSubscription;
    /**
     * Non-null exactly while an update run is pending. isLoading reads it, update uses it to
     * refuse a second concurrent run, and each terminal subscriber callback clears it.
     */
    private Subscription groupLoadSubscription;
    private Subscription groupSubscription;

    /**
     * Set true by notifyGroupListInit, and false by notifyGroupInitFailed and by close.
     */
    private boolean loadSuccess = false;

    /**
     * Set by the loadRelatedGroup callbacks: true on error, false on success.
     */
    private boolean relatedGroupLoadFailed = false;

    public boolean isLoadingRelatedGroup() {
        return loadingRelatedGroup;
    }

    private boolean loadingRelatedGroup = false;

    /**
     * Unsubscribing stops delivery of a running update's results. Nulling the field lets the next
     * update call start a fresh run.
     */
    public void close() {
        if (groupLoadSubscription != null) {
            groupLoadSubscription.unsubscribe();
            groupLoadSubscription = null;
        }
        if (groupSubscription != null) {
            groupSubscription.unsubscribe();
            groupSubscription = null;
        }
        loadSuccess = false;
    }
    public boolean isLoading(){
        return groupLoadSubscription != null;
    }

    public boolean isLoadSuccess(){
        return loadSuccess;
    }

    public boolean isLoadRelatedGroupFailed() {
        return relatedGroupLoadFailed;
    }

    /**
     * Called from the update subscriber, which has no observeOn, so listeners run on the IO thread
     * that did the sync.
     */
    private void notifyGroupInitFailed(Throwable e) {
        loadSuccess = false;

        for (IGroupChangedObserver observer : MyGroups.getInstance()
                .groupChangedListeners) {
            observer.onGroupInitFailed(e);
        }
    }

    private void notifyGroupListInit(List<Group> groups) {
        // The flag is set before the loop, so isLoadSuccess already returns true inside
        // onGroupListInit.
        loadSuccess = true;
        for (IGroupChangedObserver observer : MyGroups.getInstance()
                .groupChangedListeners) {
            observer.onGroupListInit();
        }
    }


    /**
     * A null or empty list falls back to every group in the in-memory list. For example, 3 changed
     * groups send 3 conversation IDs, while no changes send the IDs of all groups.
     */
    private void syncConversations(List<Group> changedOrNewGroupList) {
        List<Group> newGroupList;
        if (changedOrNewGroupList == null || changedOrNewGroupList.size() == 0) {
            newGroupList = _IMManager.instance.getMyGroups().getGroupList();
        } else {
            newGroupList = changedOrNewGroupList;
        }
        ArrayList<String> list = new ArrayList<>();
        for (Group g : newGroupList) {
            list.add(g.getConvid());
        }

        Instance.get(GroupConversationSynchronize.class).syncConversation(list);
    }

    public void loadRelatedGroup() {
        Log.d("GroupInnerUtil", "loadRelatedGroup ");
        // Raised before the chain starts so isLoadingRelatedGroup is true at once; one of the two
        // final callbacks lowers it.
        loadingRelatedGroup = true;
        relatedGroupSubscription = Observable.create(new Observable.OnSubscribe<List<RelatedGroupDB>>() {
            @Override
            public void call(Subscriber<? super List<RelatedGroupDB>> subscriber) {
                GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
                        IMSDKGlobalVariable.getCurrentUri());
                // Paging by 100: for 230 related groups the requests use offsets 0, 100 and 200.
                // The third returns 30 rows, fewer than the limit, and the loop stops. A page of
                // exactly 100 always costs one more request, which may come back empty.
                int offset = 0, limit = 100;
                List<RelatedGroupDB> result = new ArrayList<>();
                try {
                    while (true) {
                        List<RelatedGroupDB> tmp = groupOperator.getRelatedGroups(offset, limit);
                        result.addAll(tmp);
                        if (tmp.size() >= limit) {
                            offset += limit;
                        } else {
                            break;
                        }
                    }
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

            }
        }).flatMap(new Func1<List<RelatedGroupDB>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(final List<RelatedGroupDB> relatedGroupList) {
                return Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        try {
                            GroupOperator operator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
                            // The combined list from every page is written in one call, so the
                            // local related-group table is replaced only after all pages have
                            // loaded.
                            operator.dbDeleteAndInsertRelatedGroup(relatedGroupList, true);

                            if (MyGroups.getInstance().isRelatedGroupEmpty()) {
                            }
                            subscriber.onNext(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.e(GroupInnerUtil.class.getSimpleName(), "loadRelatedGroup call " + e.toString());
                            subscriber.onError(e);

                        }finally {
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {

                    @Override
                    public void call(Boolean aBoolean) {

                        // Success clears a failure left over from an earlier attempt, so
                        // isLoadRelatedGroupFailed shows only the latest run.
                        relatedGroupLoadFailed = false;
                        loadingRelatedGroup = false;

                        for (IRelatedGroupObserver observer : MyGroups.getInstance()
                                .getIRelatedGroupObservers()) {
                            observer.onLoadListSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        relatedGroupLoadFailed = true;
                        loadingRelatedGroup = false;

                        for (IRelatedGroupObserver observer : MyGroups.getInstance()
                                .getIRelatedGroupObservers()) {
                            observer.onLoadListFailed(throwable);
                        }
                    }
                });
    }


    /**
     * A null context returns null without any request. Otherwise the do-while always sends at
     * least one request. For 250 groups it fetches offsets 0, 100 and 200 and stops when the page
     * of 50 is short of 100.
     */
    public List<Group> fullupdate(GroupOperator operator, Context context) throws Exception {

        List<Group> newestGroups = null;
        if (context != null) {
            newestGroups = new ArrayList<>();
            int offset = 0;
            List<Group> groups;
            do {
                groups = operator.netGetGroupList(offset, 100);
                newestGroups.addAll(groups);
                offset += 100;
            } while (groups.size() >= 100);

            //更新所有数据
            DbUtils contactDbUtil = ContactDbUtil.createDbUtil(context);
            // The Group table is replaced only after every page has arrived, so a network
            // exception partway through leaves the stored groups untouched.
            contactDbUtil.deleteAndInsert(Group.class,newestGroups);
        }
        return newestGroups;
    }

    /**
     * Reads the stored groups in pages of 200. A null page or a short page ends the loop, so an
     * empty table yields an empty list, not null.
     */
    private List<Group> loadAllGroupsFromDb(GroupOperator operator) {
        List<Group> groupList = new ArrayList<>();
        int offset = 0, limit = 200;
        while (true) {
            List<Group> tmp = operator.dbGetGroupList(offset, limit);
            if (tmp != null) {
                groupList.addAll(tmp);
            } else {
                break;
            }
            if (tmp.size() >= limit) {
                offset += limit;
            } else {
                break;
            }
        }
        return groupList;
    }

    /**
     * 只同步一段时间的改变
     *
     * @param operator
     * @param localRev
     * @return
     * @throws Exception
     */
    private List<Group> syncGroupChanges(GroupOperator operator, long localRev) throws Exception {

        // The result is every stored group after the changes are applied, not just the changed
        // ones, so update hands syncConversations a full list in this branch too.
        String uri = IMSDKGlobalVariable.getCurrentUri();

        ResultGroupSyn groupSyn = null;
        do {
            // Fetches up to 50 change records after localRev.
            groupSyn = operator.getGroupSyn(uri, localRev, 50);
            for (GroupSyn groupSyn1 : groupSyn.groupSyns) {
                int action = groupSyn1.action;
                Group group = groupSyn1.info.getGroup_info();
                // Grade and role ID come from the member part of the record and go onto the group
                // before it is saved.
                group.grade = groupSyn1.info.getMember_grade();
                group.setRoleID(groupSyn1.info.getMember_role_id());
                // These role fields are copied from the stored row onto the new object, so
                // dbSaveGroup writes back the locally held values rather than what the record's
                // group object carries.
                Group oldGroup = operator.dbGetGroup(group.getGid());
                //check old role
                if (oldGroup != null) {
                    group.setRoleUpdateTime(oldGroup.getRoleUpdateTime());
                    group.setDefaultRoleSystem(oldGroup.getDefaultRoleSystem());
                }

                // Action 1 and action 2 both save the group. Action 3 deletes it. Any other value
                // is skipped.
                switch (action) {
                    case 1:
                        operator.dbSaveGroup(group);
                        break;
                    case 2:
                        operator.dbSaveGroup(group);
                        break;
                    case 3:
                        operator.dbDeleteGroup(group.getGid());
                        //删除群以后，群成员的同步本地rev为-1，即再下次进入群成员列表时，全量更新群成员信息。
                        operator.saveGroupMemberSynRev(group.getGid(), -1);
                        break;
                    default:
                        break;
                }
            }
            // An empty page ends the loop even when end is not 1, because localRev could not
            // advance and the same request would repeat.
            if (groupSyn.groupSyns.size() == 0) {
                break;
            }
            // The next page starts after the last record's revision. A page ending at rev 1234
            // leads to getGroupSyn(uri, 1234, 50).
            localRev = groupSyn.groupSyns.get(groupSyn.groupSyns.size() - 1).rev;

        } while (groupSyn.end != 1); //0表示还有数据，1表示没有更多数据了

        //处理完所有改变的群组之后，从本地数据库取.

        return loadAllGroupsFromDb(operator);
    }


    public void update(final Context context, final String uri) {
        // A null context or an empty URI makes the call a no-op, as does a run that is already in
        // progress.
        if (context == null || TextUtils.isEmpty(uri)) {
            return;
        }

        if (groupLoadSubscription != null) {
            //如果已经在更新就直接return
            return;
        }

        //group update
        Observable<List<Group>> groupLoadObservable = Observable.create(new Observable.OnSubscribe<List<Group>>() {
            @Override
            public void call(Subscriber<? super List<Group>> subscriber) {
                try {
                    GroupOperator operator = GroupFactory.getGroupOperator(context, uri);

                    List<Group> changedOrNewGroupList = null;
                    // A local revision of -1 means the groups have never been synced.
                    long localRev = operator.getGroupSynRevLocal();
                    long serverRev = operator.getGroupSynRev(IMSDKGlobalVariable.getCurrentUri()).groupRev;
                    // Full sync when localRev is -1 or the last sync is older than
                    // 3L*30*24*60*60*1000 = 7,776,000,000 ms, which is 90 days. The 3L keeps the
                    // product a long, since it exceeds the int maximum. Incremental sync when
                    // localRev < serverRev. Otherwise no groups change and the list stays null.
                    long localSyncTime = operator.getGroupSynTime();
                    //如果没有同步过，或者距上次同步超过90天，进行全量更新
                    if (localRev == -1 || (System.currentTimeMillis() - localSyncTime) > 3L * 30 * 24 * 60 * 60 * 1000) {
                        //全量更新
                        changedOrNewGroupList = fullupdate(operator, context);

                    } else if (localRev < serverRev) {
                        //这里，只同步有更改的数据
                        changedOrNewGroupList = syncGroupChanges(operator, localRev);
                    }
                    //update rev
                    operator.saveGroupSynRev(serverRev);
                    // The revision and time are saved after any branch, even when nothing changed.
                    // An exception before this point skips the save, so the next run redoes the
                    // same sync.
                    operator.saveGroupSynTime(System.currentTimeMillis());
                    // The cache is refreshed before the group list is read back through
                    // _IMManager, so roles are updated against the post-sync groups.
                    GroupCacheManager.getInstance().initSync();
                    syncConversations(changedOrNewGroupList);
                    List<Group> groupList = _IMManager.instance.getMyGroups().getGroupList();
                    updateGroupRoles(context, uri, groupList);
                    //同步群等级信息
                    updateGroupLevelInfo(context,operator);
                    // Emits null when no sync branch ran; notifyGroupListInit is reached either
                    // way.
                    subscriber.onNext(changedOrNewGroupList);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Any failure, from the network, the database, roles or level info, ends up
                    // here, and the revision save is skipped if it had not yet run.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
        Subscriber<List<Group>> groupLoadSubscriber = new Subscriber<List<Group>>() {
                    @Override
                    public void onCompleted() {

                        groupLoadSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        groupLoadSubscription = null;
                        notifyGroupInitFailed(e);
                    }

                    @Override
                    public void onNext(List<Group> groups) {
                        // The field is cleared before notifying, so a listener that calls update
                        // again in onGroupListInit can start a new run.
                        groupLoadSubscription = null;

                        notifyGroupListInit(groups);
                    }
                };
        // The field is assigned before subscribing so that a run finishing quickly on the IO
        // thread cannot clear it first and then have it set again, which would leave isLoading
        // stuck true.
        groupLoadSubscription = groupLoadSubscriber;
        groupLoadObservable.subscribe(groupLoadSubscriber);

    }

    /**
     * 更新群等级信息
     * @param context
     * @param operator
     */
    private void updateGroupLevelInfo(Context context, GroupOperator operator){
        GroupManager.getInstance().getLevelFunction().updateAllGroupLevelInfo(context,operator);
    }

    private void updateGroupRoles(Context context, String uri, List<Group> groupList) throws Exception {


        // Runs inside update's IO-thread chain. An exception from either role step reaches
        // update's onError.
        GroupRoleManager.INSTANCE.updateAllGroupsRole(context, groupList);
        //对查询缺失的修复
        GroupRoleManager.INSTANCE.fixMissingRoleGroup(context, uri, groupList);
    }


    /**
     * Full member load in pages of 200. For 450 members it reads offsets 0, 200 and 400. A null
     * result or a null list ends the paging, and whatever was gathered is saved in a single call.
     */
    private void saveAllGroupMembers(GroupOperator operator, long gid) throws Exception {
        int offset = 0, limit = 200;
        List<GroupMember> groupMemberList = new ArrayList<>();
        while (true) {
            ResultGetGroupMemberList result = operator.getGroupMemberList(gid, offset, limit);
            if (result == null) {
                break;
            }
            List<GroupMember> limitGroupMemberList = result.getList();
            if (limitGroupMemberList != null) {
                groupMemberList.addAll(limitGroupMemberList);
            }
            if (limitGroupMemberList != null && limitGroupMemberList.size() >= limit) {
                offset += limit;
            } else {
                break;
            }
        }
        operator.dbSaveGroupMemberList(gid, groupMemberList);
    }

    /**
     * Incremental member sync in pages of 50 from localRev. A null result or an empty page stops
     * it; otherwise each next request starts at the last record's revision.
     */
    private void syncGroupMembers(GroupOperator operator, long gid, long localRev) throws Exception {
        ResultGroupMemberSyn result;
        do {
            result = operator.getGroupMemberSyn(gid, localRev, 50);
            if (result == null) {
                break;
            }
            for (GroupMemberSyn groupMemberSyn : result.groupMemberSyns) {
                int action = groupMemberSyn.action;
                GroupMember groupMember = groupMemberSyn.info;

                switch (action) {
                    case 1://add
                        operator.dbSaveOrUpdateGroupMember(groupMember);
                        break;
                    case 2://update
                        operator.dbSaveOrUpdateGroupMember(groupMember);
                        break;
                    case 3: //delete
                        // A delete record is matched by gid and the member's URI, so only the URI
                        // in info is used here.
                        operator.dbDeleteGroupMember(gid, groupMember.getUri());
                        break;
                    default:
                        break;
                }
            }

            if (result.groupMemberSyns.size() == 0) {
                break;
            }

            localRev = result.groupMemberSyns.get(result.groupMemberSyns.size() - 1).rev;
        } while (result.end != 1);

    }

    /**
     * Runs on the caller's thread and throws on failure. Local -1 leads to a full load. A local
     * revision at or above the server's returns without saving anything. Otherwise it syncs
     * incrementally, for example from 10 when the server is at 15, then stores 15.
     */
    public void updateGroupMember(long gid, GroupOperator operator) throws Exception {
        long localRev = operator.getGroupMemberSynRevLocal(gid);
        // The member revision is looked up with the gid turned into a string.
        long serverRev = operator.getGroupSynInfoRev("" + gid).memberRev;

        //如果没有同步过，进行全量更新
        if (localRev == -1) {
            saveAllGroupMembers(operator, gid);
        } else if (localRev >= serverRev) {
            return;
        } else {
            syncGroupMembers(operator, gid, localRev);
        }

        //update rev
        operator.saveGroupMemberSynRev(gid, serverRev);

    }

}
