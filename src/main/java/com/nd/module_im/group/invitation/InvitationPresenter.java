/*
 * Loads a group invitation for display. stop fetches the group detail, reads a creator uid from
 * the "gno" entry, passes it to the view and then calls start. start fetches the invitation with a
 * blocking call on an io thread and delivers it on the main thread. Both fetches first check the
 * network and only call the view's onRefresh when it is unavailable. refresh registers the group
 * observers, and release cancels both fetches, removes the observers and clears the view.
 */
package com.nd.module_im.group.invitation;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.invitation.Invitation;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvitationPresenter implements InvitationPresenter2 {
    private InvitationPresenter2.Callback2 view = null;
    /**
     * The gid given to the constructor; it is used to look up the group and to request its detail.
     */
    private long groupId = 0;
    private Group group = null;
    /**
     * Non-null while the invitation fetch is in flight; start uses it as a guard against a second
     * fetch.
     */
    private Subscription invitationSubscription;
    /**
     * Non-null while the group-detail fetch is in flight; stop uses it as a guard.
     */
    private Subscription detailSubscription;

    /**
     * Only role changes reach the view; every other member event is ignored.
     */
    private IGroupMemberChangedObserver memberObserver = new IGroupMemberChangedObserver() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onRemoveGroupMember(long gid, List<String> ids) {

        }

        @Override
        public void onGroupRoleHierarchyChange(long gid, List<RoleInfo> roleInfoList) {

        }

        @Override
        public void onGroupMemberRoleChange(long gid, List<String> ids, RoleInfo roleInfo) {
            view.onInviteeRolesLoaded(gid, ids, roleInfo);
        }

        @Override
        public void onGroupMemberQuit(long gid, String uid) {

        }

        @Override
        public void onGroupMemberInit(long gid, List<GroupMember> memberList) {

        }

        @Override
        public void onAddGroupMember(long gid, List<GroupMember> list) {
        }

        @Override
        public void onInviteGroupMemberAccept(long gid, GroupMember groupMember) {
        }

    };

    /**
     * Forwards group-info changes and group removal to the view; every other group event is
     * ignored.
     */
    private IGroupChangedObserver groupObserver = new IGroupChangedObserver() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onAddGroup(Group group) {

        }

        @Override
        public void onGroupInitFailed(Throwable throwable) {

        }

        @Override
        public void onGroupInfoChange(Group group, Map<String, Object> attrMap) {
            view.onGroupPrepared(group, attrMap);
        }

        @Override
        public void onCreateGroup(Group group) {

        }

        @Override
        public void onRemoveGroup(long gid) {
            view.onGroupIdReceived(gid);
        }

        @Override
        public void onJoinGroupAccept(Group group) {

        }

        @Override
        public void onGroupListInit() {

        }

        @Override
        public void onGroupLevelChanged(Group group) {

        }

    };

    /**
     * Throws IllegalArgumentException when the gid has no group in the local cache, so later calls
     * can rely on group being non-null.
     */
    public InvitationPresenter(InvitationPresenter2.Callback2 callback2, long gid) {
        this.view = callback2;
        this.groupId = gid;
        group = _IMManager.instance.getMyGroups().getLocalGroupByGid(groupId);
        if (this.group == null) {
            throw new IllegalArgumentException("can not found group :" + groupId);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns without doing anything while a fetch is pending or after release. When offline, only
     * onRefresh is called and onStart2 is skipped.
     */
    @Override
    public void start() {
        if (invitationSubscription != null || view == null) {
            return;
        }
        if (!NetWorkUtils.isNetworkAvaiable(view.getContext())) {
            view.onRefresh();
            return;
        }
        view.onStart2();
        Observable<Invitation> observable = Observable.create(new Observable.OnSubscribe<Invitation>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Invitation> subscriber) {
                fetchInvitation(subscriber);
            }

            public void fetchInvitation(Subscriber<? super Invitation> subscriber) {
                try {
                    // Any exception from the blocking getInvitation call is delivered as onError.
                    subscriber.onNext(group.getInvitation());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

        });
        invitationSubscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Invitation>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (invitationSubscription != null) {
                            invitationSubscription.unsubscribe();
                            invitationSubscription = null;
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (invitationSubscription != null) {
                            invitationSubscription.unsubscribe();
                            invitationSubscription = null;
                        }
                        view.onError(throwable);
                    }

                    @Override
                    public void onNext(Invitation invitation) {
                        handleInvitation(invitation);
                    }

                    // A null invitation ends the loading state with onFinish only; a non-null one
                    // is passed to onInvitationLoaded without a separate onFinish call.
                    public void handleInvitation(Invitation invitation) {
                        if (invitation == null) {
                            view.onFinish();
                            return;
                        }

                        view.onInvitationLoaded(invitation);
                    }
                });
    }

    /**
     * Follows the same guard and offline handling as start, then requests the group detail map for
     * groupId.
     */
    @Override
    public void stop() {
        if (detailSubscription != null || view == null) {
            return;
        }
        if (!NetWorkUtils.isNetworkAvaiable(view.getContext())) {
            view.onRefresh();
            return;
        }
        view.onStart2();
        MyGroups myGroups = _IMManager.instance.getMyGroups();
        Observable<Map<String, Object>> observable = myGroups.getDetailObservable(groupId);
        detailSubscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, Object>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (detailSubscription != null) {
                            detailSubscription.unsubscribe();
                            detailSubscription = null;
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (detailSubscription != null) {
                            detailSubscription.unsubscribe();
                            detailSubscription = null;
                        }
                        view.onError(throwable);
                    }

                    @Override
                    public void onNext(Map<String, Object> stringObjectMap) {
                        handleGroupDetail(stringObjectMap);
                    }

                    // Turns the "gno" value into a uid. A missing map, missing key, empty string,
                    // non-numeric text or a value of zero or below all leave creatorUid at 0 or
                    // below, and the view then gets only onFinish. Example: "12345" becomes 12345,
                    // which is passed to onUidSelected before start is called.
                    public void handleGroupDetail(Map<String, Object> stringObjectMap) {
                        long creatorUid = 0;
                        if (stringObjectMap != null && !stringObjectMap.isEmpty()) {
                            if (stringObjectMap.containsKey("gno")) {
                                String creator = (String) stringObjectMap.get("gno");
                                if (!TextUtils.isEmpty(creator)) {
                                    try {
                                        creatorUid = Long.valueOf(creator);
                                    } catch (NumberFormatException ex) {
                                        ex.printStackTrace();
                                        creatorUid = 0;
                                    }
                                }
                            }
                        }
                        if (creatorUid <= 0) {
                            view.onFinish();
                            return;
                        }
                        view.onUidSelected(creatorUid);
                        // Chains into the invitation fetch; if one is already in flight, start
                        // returns without starting another.
                        start();
                    }
                });
    }

    /**
     * Registers both observers on the MyGroups singleton; release removes them.
     */
    @Override
    public void refresh() {
        MyGroups.getInstance().addGroupChangedObserver(this.groupObserver);
        MyGroups.getInstance().addGroupMemberChangedObserver(this.memberObserver);
    }

    /**
     * After this the view is null, so any later start or stop returns at once.
     */
    @Override
    public void release() {
        if (invitationSubscription != null && !invitationSubscription.isUnsubscribed()) {
            invitationSubscription.unsubscribe();
            invitationSubscription = null;
        }
        if (detailSubscription != null && !detailSubscription.isUnsubscribed()) {
            detailSubscription.unsubscribe();
            detailSubscription = null;
        }
        MyGroups.getInstance().removeGroupChangedObserver(this.groupObserver);
        MyGroups.getInstance().removeGroupMemberChangedObserver(this.memberObserver);
        this.view = null;
    }
}
