/*
 * Loads one group's members, gives each member a display name, fetches the group's role list in
 * the background, hands the result to the view, and lets the caller search those members by name
 * or org code. fresh runs three chained stages that fill one shared result object: find the group
 * and read its members, resolve display names through the contact cache, then fetch roles. On
 * success the group, roles and members are stored in fields, and the group-change and
 * member-change observers then edit or replace those fields for the same group id. init registers
 * the observers; cancelAll stops running work, unregisters them and drops the view, so it must be
 * the last call.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.im.orgtree_adapter.IOrgTreeAdapter;
import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.IGroupMemberBasePresenter;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.module_im.im.util.MessageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The presenter's state lives in the fields below, and all view callbacks go through mView, which
 * cancelAll sets to null.
 */
public class GroupMemberBasePresenter implements IGroupMemberBasePresenter {
    /**
     * Set in the constructor and cleared by cancelAll, so every method that reaches the view
     * depends on running between those two points.
     */
    private View mView;
    /**
     * Non-null only while a fetch is running: fresh uses it to ignore repeat calls, and both
     * terminal callbacks reset it to null.
     */
    private Subscription mGetGroupMemberSub;
    /**
     * Holds the running search, which each new searchGroupMember call unsubscribes before starting
     * its own.
     */
    private Subscription mSearchGroupMemberSub;
    /**
     * Role list from the last fetch or hierarchy change, sent to the view with the members on
     * every getDataSuccess call.
     */
    private List<RoleInfo> mRoleInfos = null;
    /**
     * Set only by a successful fetch, and each observer handler compares its gid against the
     * event's gid before acting.
     */
    private Group mGroup;
    private Context mContext;

    @Override
    public void fresh(final long gid) {
        // A call made while a fetch is in flight is dropped, even if it asks for a different gid.
        if (mGetGroupMemberSub != null && !mGetGroupMemberSub.isUnsubscribed()) {
            return;
        }
        mView.showProgressDialog();
//根据ID 获取群成员和群详细资料
        mGetGroupMemberSub = Observable.create(new Observable.OnSubscribe<GetGroupMemberResult>() {
            @Override
            public void call(Subscriber<? super GetGroupMemberResult> subscriber) {
                try {
                    GetGroupMemberResult result = new GetGroupMemberResult();
                    // The local copy is tried first and then getGroup; if both give null, onError
                    // shows the fallback "fetch group detail failed" message.
                    Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
                    if (null == group) {
                        group = _IMManager.instance.getMyGroups().getGroup(gid);
                    }
                    if (null == group) {
                        subscriber.onError(new Exception());
                        return;
                    }
                    result.group = group;
                    // Members are refreshed from the server only when the network is up, and
                    // offline the list comes straight from the database. An empty list is treated
                    // as a failure.
                    if (NetWorkUtils.isNetworkAvaiable(mContext)) {
                        _IMManager.instance.getMyGroups().updateGroupMember(group.getGid());
                    }
                    List<GroupMember> members = group.getMembersAllFromDb();
                    if (members.size() == 0) {
                        subscriber.onError(new Exception());
                        return;
                    }
                    result.groupMembers = members;
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
            //  根据群成员列表获取联系人信息，填充群成员中的 名称字段
        }).flatMap(new Func1<GetGroupMemberResult, Observable<GetGroupMemberResult>>() {
            @Override
            public Observable<GetGroupMemberResult> call(final GetGroupMemberResult getGroupMemberResult) {
                // The URIs are gathered in member order so that one batched contact-cache call
                // covers the whole group.
                String[] uris = new String[getGroupMemberResult.groupMembers.size()];
                for (int i = 0, size = getGroupMemberResult.groupMembers.size(); i < size; i++) {
                    uris[i] = getGroupMemberResult.groupMembers.get(i).getUri();
                }
                return ContactCacheManagerProxy.getInstance().<IUser>getContacts(ContactCacheType.USER, uris).map(new Func1<List<CacheValue<IUser>>, GetGroupMemberResult>() {
                    @Override
                    public GetGroupMemberResult call(List<CacheValue<IUser>> cacheValues) {
                        // Keys are the uid turned into a string, and members are looked up by
                        // their URI, so a member matches only when its URI equals that string (uid
                        // 123 gives key "123").
                        Map<String, IUser> userMap = new HashMap<>();
                        if (cacheValues != null) {
                            for (CacheValue<IUser> value : cacheValues) {
                                IUser user = value.second;
                                userMap.put(user.getUid() + "", user);
                            }
                        }

                        // A non-empty note wins and also sets the pinyin value. Otherwise the full
                        // nickname is used, then the full real name, then the raw URI. For
                        // example, a member with no note whose contact has an empty nickname shows
                        // the real name, and one with no contact entry shows its URI.
                        for (GroupMember groupMember : getGroupMemberResult.groupMembers) {
                            String displayName = groupMember.getNote();
                            if (!TextUtils.isEmpty(displayName)) {
                                GroupUtil.setPinyinValue(groupMember, displayName);
                            } else {
                                IUser user = userMap.get(groupMember.getUri());
                                displayName = null;
                                if (user != null) {
                                    displayName = user.getNickNameFull();
                                    if (TextUtils.isEmpty(displayName)) {
                                        displayName = user.getRealNameFull();
                                    }
                                }

                                if (TextUtils.isEmpty(displayName)) {
                                    displayName = groupMember.getUri();
                                }
                                groupMember.setNameSimpleSequencer(displayName);
                            }
                        }
                        return getGroupMemberResult;
                    }
                });
            }
        }).flatMap(new Func1<GetGroupMemberResult, Observable<GetGroupMemberResult>>() {
            @Override
            public Observable<GetGroupMemberResult> call(final GetGroupMemberResult pGetGroupMemberResult) {

                // Roles come last, looked up by gid as a string. If this stage errors, the whole
                // fetch goes to onError and the resolved members are thrown away.
                return GroupRoleManager.INSTANCE.getGroupRolesObservable(mContext, gid + "").map(new Func1<List<RoleInfo>, GetGroupMemberResult>() {
                    @Override
                    public GetGroupMemberResult call(List<RoleInfo> roleInfos) {
                        pGetGroupMemberResult.roleInfos = roleInfos;
                        return pGetGroupMemberResult;
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GetGroupMemberResult>() {
            @Override
            public void onCompleted() {
                mGetGroupMemberSub = null;
                mView.dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                mGetGroupMemberSub = null;
                mView.dismissProgressDialog();
                mView.toast(GroupExceptionUtil.getExceptionMessage(e, com.nd.app.factory.tbdx.R.string.im_chat_fetch_group_detail_failed));
            }

            @Override
            public void onNext(GetGroupMemberResult result) {
                // The list is cleared and refilled in place, so the same synchronized instance
                // stays shared with the observers and with searchMember, and the view receives
                // that same object.
                mGroup = result.group;
                mRoleInfos = result.roleInfos;
                mGroupMembers.clear();
                mGroupMembers.addAll(result.groupMembers);
                // The view's department flag is true only when the group tag equals the DEPARTMENT
                // value.
                mView.setIsDepartMentGroup(mGroup.getTag() == GroupTag.DEPARTMENT.getValue());
                mView.getDataSuccess(mGroupMembers, mRoleInfos);
            }
        });
    }

    /**
     * One instance travels through all three stages of fresh, and each stage fills one more field
     * before passing it on.
     */
    private static class GetGroupMemberResult {
        public Group group;
        public List<GroupMember> groupMembers;
        public List<RoleInfo> roleInfos;
    }


    @Override
    public void searchGroupMember(final String search) {
        // The previous search is cancelled before the empty check, so an empty key silently stops
        // a running search without calling getNoResult.
        if (mSearchGroupMemberSub != null) {
            mSearchGroupMemberSub.unsubscribe();
        }
        if (TextUtils.isEmpty(search)) {
            return;
        }
        mView.showProgressDialog();
        mSearchGroupMemberSub = Observable.create(new Observable.OnSubscribe<List<GroupMember>>() {
            @Override
            public void call(Subscriber<? super List<GroupMember>> subscriber) {
                try {
                    // searchMember blocks on cache lookups, which is why it runs here on the io
                    // scheduler, and a null return ends in getNoResult.
                    subscriber.onNext(searchMember(search));
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    // onCompleted runs even after onError. The Rx subscriber ignores it once an
                    // error has been delivered, so onError dismisses the progress dialog itself.
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<GroupMember>>() {
            @Override
            public void onCompleted() {
                mSearchGroupMemberSub = null;
                mView.dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                // The raw localized message of the error is shown, and unlike fresh there is no
                // fallback string.
                mView.toast(e.getLocalizedMessage());
                mSearchGroupMemberSub = null;
                mView.dismissProgressDialog();
            }

            @Override
            public void onNext(List<GroupMember> searchGroupMember) {
                // Both a null list and an empty list lead to getNoResult.
                if (searchGroupMember != null && searchGroupMember.size() > 0) {
                    mView.getSearchResult(searchGroupMember);
                } else {
                    mView.getNoResult();
                }
            }
        });

    }

    /**
     * Works on a snapshot of the members and looks each one up in the contact cache with a
     * blocking call, so it must run off the main thread. Returns null when there are no members or
     * no matches, and otherwise the matches in list order. Throws nothing itself, because a failed
     * lookup is swallowed and that member is skipped.
     */
    public List<GroupMember> searchMember(String key) throws Exception {
        List<GroupMember> copyMember;
        if (mGroupMembers.size() == 0) {
            return null;
        }
        // ArrayList.addAll copies the source through toArray, which the synchronized wrapper
        // guards, so observer edits made during the search don't affect this copy.
        copyMember = new ArrayList<>();
        copyMember.addAll(mGroupMembers);
        List<String> uris = new LinkedList<>();
        for (GroupMember groupMember : copyMember) {
            uris.add(groupMember.getUri());
        }

        List<String> searchUris = new LinkedList<>();

        for (String uri : uris) {
            IUser user = null;
            try {
                // Waits for the first cached value. If the lookup throws, user stays null and the
                // member is skipped below.
                user = ContactCacheManagerProxy.getInstance().<IUser>getCache(ContactCacheType.USER).get(uri).map(CacheValue.<IUser>toValue()).toBlocking().first();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (user == null) {
                continue;
            }
            String code = user.getOrgCode();
            // The key is lowercased and matched case-insensitively against the short, display and
            // full names. The org code is matched case-insensitively as well.
            key = key.toLowerCase();

            // The org-tree adapter supplies the full name, short name and display name that the
            // key is matched against.
            IOrgTreeAdapter ucOrgAdapter = OrgTreeAdapterManager.getInstances().getUcOrgAdapter();

            String fullName = ucOrgAdapter.getNickNameFull(user);
            String shortName = ucOrgAdapter.getNickNameShort(user);
            String displayName = ucOrgAdapter.getDisplayName(user);
            // The org code is checked only when no name matches. For example, the key "dev" still
            // selects a user whose names lack it but whose org code is "DEV01".
            if (shortName != null && shortName.toLowerCase().contains(key)
                    || displayName != null && displayName.toLowerCase().contains(key)
                    || fullName != null && fullName.toLowerCase().contains(key)) {
                searchUris.add(uri);
            } else if (code != null && code.toLowerCase().contains(key)) {
                searchUris.add(uri);
            }
        }

        if (searchUris.size() == 0) {
            return null;
        }

        // A second pass over the snapshot keeps the original member order. contains on the
        // LinkedList is linear, so the cost grows with members times matches.
        List<GroupMember> results = null;
        results = new LinkedList<>();
        for (GroupMember groupMember : copyMember) {
            if (searchUris.contains(groupMember.getUri())) {
                results.add(groupMember);
            }
        }
        return results;
    }

    public GroupMemberBasePresenter(View view, Context context) {
        mView = view;
        mContext = context;
    }

    /**
     * A synchronized list, because searchMember copies it on an io thread while onNext and the
     * observer handlers change it.
     */
    private final List<GroupMember> mGroupMembers = Collections.synchronizedList(new LinkedList<GroupMember>());


    @Override
    public void init() {
        // Must be paired with cancelAll, which removes these same two observer instances.
        _IMManager.instance.getMyGroups().addGroupChangedObserver(groupChageobserver);
        _IMManager.instance.getMyGroups().addGroupMemberChangedObserver(memberChangedObserver);
    }

    private IGroupChangedObserver groupChageobserver = new IGroupChangedObserver() {

        @Override
        public void onGroupListInit() {

        }

        @Override
        public void onCreateGroup(Group group) {

        }

        @Override
        public void onAddGroup(Group group) {

        }

        @Override
        public void onRemoveGroup(long gid) {
            // Forwards every group removal with its gid, without comparing it to mGroup.
            mView.onGroupDismiss(gid);
        }

        @Override
        public void onJoinGroupAccept(Group group) {

        }

        @Override
        public void onGroupInfoChange(Group group, Map<String, Object> changes) {

        }

        @Override
        public void onGroupInitFailed(Throwable throwable) {

        }

        @Override
        public void onGroupLevelChanged(Group group) {

        }
    };
    private IGroupMemberChangedObserver memberChangedObserver = new IGroupMemberChangedObserver() {
        // 被踢出群
        public void removeGroupMember(long groupId, List<String> uris) {
            // When the current user is among the removed URIs, the view is told the group is gone,
            // and the list is still pruned below.
            if (uris.contains(MessageUtils.getCurrentUri())) {
                mView.onRemoveGroup(groupId);
            }
            // For each removed URI only the first matching member is deleted, and members with an
            // empty URI never match. For example, removing [a, b] from [a, c, b] leaves [c].
            for (int i = 0; i < uris.size(); i++) {
                for (int j = 0; j < mGroupMembers.size(); j++) {
                    String memberUri = mGroupMembers.get(j).getUri();
                    String removedUri = uris.get(i);
                    if (!TextUtils.isEmpty(memberUri) && memberUri.equals(removedUri)) {
                        mGroupMembers.remove(j);
                        break;
                    }
                }
            }

        }

        // 群成员添加
        @Override
        public void onAddGroupMember(long gid, List<GroupMember> members) {
            // Events for other groups, or ones that arrive before the first fetch, are ignored.
            if (mGroup == null || mGroup.getGid() != gid) {
                return;
            }
            for (GroupMember groupMember : members) {
                // Equal entries are removed before appending, so a re-added member isn't listed
                // twice and goes to the end. Members added here skip the name resolution that
                // fresh performs.
                mGroupMembers.remove(groupMember);
            }
            mGroupMembers.addAll(members);
            mView.getDataSuccess(mGroupMembers, mRoleInfos);
        }

        // 群成员删除
        @Override
        public void onRemoveGroupMember(long gid, List<String> uris) {
            // Besides the group check, an empty list also short-circuits, because there is nothing
            // to prune.
            if (mGroup == null || mGroup.getGid() != gid || mGroupMembers.size() == 0) {
                return;
            }
            removeGroupMember(gid, uris);
            mView.getDataSuccess(mGroupMembers, mRoleInfos);

        }

        @Override
        public void onInviteGroupMemberAccept(long gid, GroupMember member) {
            if (mGroup == null || mGroup.getGid() != gid) {
                return;
            }
            List<GroupMember> members = new ArrayList<>();
            members.add(member);
            // onAddGroupMember already calls getDataSuccess, so one accepted invitation notifies
            // the view twice.
            onAddGroupMember(gid, members);
            mView.getDataSuccess(mGroupMembers, mRoleInfos);
        }

        @Override
        public void onGroupMemberQuit(long gid, String uri) {
            if (mGroup == null || mGroup.getGid() != gid) {
                return;
            }
            List<String> uris = new ArrayList<>();
            uris.add(uri);
            // A quit reuses the removal path, so if the URI is the current user's, the view also
            // gets onRemoveGroup.
            removeGroupMember(gid, uris);
            mView.getDataSuccess(mGroupMembers, mRoleInfos);

        }

        @Override
        public void onGroupMemberRoleChange(long gid, List<String> uri, RoleInfo role) {
            // Like the other handlers, this one ignores a role change that arrives before the
            // first successful fetch sets mGroup.
            if (mGroup == null || gid != mGroup.getGid() || uri == null) {
                return;
            }
            // Every member whose URI is in the list gets the new role id, and members are only
            // updated in place, never added or removed.
            for (String uri2 : uri) {
                for (GroupMember m : mGroupMembers) {
                    if (m.getUri().equals(uri2)) {
                        m.setRoleId(role.getId());
                    }
                }
            }
            mView.getDataSuccess(mGroupMembers, mRoleInfos);
        }

        /**
         * 群角色层级关系改变
         */
        @Override
        public void onGroupRoleHierarchyChange(long groupId, List<RoleInfo> hierarchy) {
            // Hierarchies for other groups, or arriving before the first fetch, are ignored.
            if (mGroup == null || mGroup.getGid() != groupId) {
                return;
            }
            // The whole role list is replaced while members keep their role ids, and the view
            // redraws with both.
            mRoleInfos = hierarchy;
            mView.getDataSuccess(mGroupMembers, mRoleInfos);
        }

        /**
         * 群成员初始化
         */
        @Override
        public void onGroupMemberInit(long groupId, List<GroupMember> groupMembers) {
            if (mGroup == null || groupId != mGroup.getGid()) {
                return;
            }
            // Replaces the list contents the same way onNext does, keeping the shared list
            // instance.
            mGroupMembers.clear();
            mGroupMembers.addAll(groupMembers);
            mView.getDataSuccess(mGroupMembers, mRoleInfos);
        }
    };

    @Override
    public void cancelAll() {
        // Running work is unsubscribed first so no callback reaches the view after it is nulled.
        // The observers are removed next, and mView is cleared last.
        if (mGetGroupMemberSub != null && !mGetGroupMemberSub.isUnsubscribed()) {
            mGetGroupMemberSub.unsubscribe();
        }
        if (mSearchGroupMemberSub != null && !mSearchGroupMemberSub.isUnsubscribed()) {
            mSearchGroupMemberSub.unsubscribe();
        }
        _IMManager.instance.getMyGroups().removeGroupChangedObserver(groupChageobserver);
        _IMManager.instance.getMyGroups().removeGroupMemberChangedObserver(memberChangedObserver);
        mView = null;
    }
}
