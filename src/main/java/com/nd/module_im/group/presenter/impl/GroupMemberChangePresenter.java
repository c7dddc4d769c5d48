/*
 * Runs group-administration changes for one group off the main thread and reports each outcome to
 * the view. Each of the three operations wraps a blocking call on the group returned by
 * ContactSdkUtil.getGroupByGid in an Observable that runs on the io scheduler. Back on the main
 * thread it shows a success or failure toast and, on success, calls changeSuccess. Every
 * subscription goes into one CompositeSubscription, so cancelAll stops whatever is still pending;
 * the operations may be called in any order, but cancelAll has to come last.
 */
package com.nd.module_im.group.presenter.impl;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.group.presenter.IGroupMemberChangePresenter;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.GroupMember;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GroupMemberChangePresenter implements IGroupMemberChangePresenter {

    /**
     * Receives the toasts and the changeSuccess callback; every call to it arrives through
     * observeOn(mainThread).
     */
    private View mView;
    /**
     * Id of the group all three operations act on; the group is looked up again from it on every
     * call.
     */
    private long mGroupId;
    /**
     * Collects the subscription of every operation started, so cancelAll can unsubscribe them
     * together.
     */
    private CompositeSubscription mCompositeSubscription;

    public GroupMemberChangePresenter(View view, long groupId) {
        mView = view;
        mGroupId = groupId;
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void revokeAdministration(final GroupMember user, final List<GroupMember> groupMembers) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    // A false return from removeAdmin is treated like an exception and ends in
                    // onError and the failure toast. On true, the local member's role is refreshed
                    // before onNext, so changeSuccess already sees the updated member.
                    if (ContactSdkUtil.getGroupByGid(mGroupId).removeAdmin(user.getUri())) {
                        modiGroupMemberRole(user);
                        subscriber.onNext(null);
                    } else {
                        subscriber.onError(new Throwable());
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The same failure toast covers both a false return and a
                        // ResourceException; the cause is never shown to the user.
                        mView.toast(R.string.im_chat_revoke_administration_failed);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        mView.toast(R.string.im_chat_revoke_administration_successfully);
                        mView.changeSuccess();
                    }
                });
        mCompositeSubscription.add(subscription);

    }

    @Override
    public void grantAdministration(final GroupMember user, final List<GroupMember> groupMembers) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    // Same flow as revokeAdministration, except that the member is added as admin
                    // through addAdmins.
                    if (ContactSdkUtil.getGroupByGid(mGroupId).addAdmins(user.getUri())) {
                        modiGroupMemberRole(user);
                        subscriber.onNext(null);
                    } else {
                        subscriber.onError(new Throwable());
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.toast(R.string.im_chat_grant_administration_failed);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        mView.toast(R.string.im_chat_grant_administration_successfully);
                        mView.changeSuccess();
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void removeTheMemberOutOfGroup(final GroupMember user, final List<GroupMember> groupMembers) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    if (ContactSdkUtil.getGroupByGid(mGroupId).removeMember(user.getUri())) {
                        // On success the member is removed from the caller's list on the io
                        // thread, before onNext, so the list no longer holds the user when
                        // changeSuccess runs.
                        groupMembers.remove(user);
                        subscriber.onNext(null);
                    } else {
                        subscriber.onError(new Throwable());
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.toast(R.string.im_chat_remove_the_member_out_of_group_failed);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        mView.toast(R.string.im_chat_remove_the_member_out_of_group_successfully);
                        mView.changeSuccess();
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void cancelAll() {
        // The null and isUnsubscribed checks make repeated calls harmless. Once unsubscribed, a
        // CompositeSubscription unsubscribes anything added later at once, so operations started
        // after this point deliver no result to the view.
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()){
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * Copies the role id from the member's ext-info map into its role field; with no map the role
     * stays as it was. The value stored under role_id must be an Integer, or the cast fails.
     */
    private void modiGroupMemberRole(GroupMember groupMember){
        Map<String, Object> longObjectMap = groupMember.getMemberExtInfo();
        if (longObjectMap != null){
            groupMember.setRoleId((Integer) longObjectMap.get("role_id"));
        }
    }
}
