/*
 * Presenter for a group's join-policy settings screen: it loads the selectable join-policy
 * templates together with the group's current policy, pushes the merged list to the view, and
 * submits a changed policy. Each load or modify call shows a progress state, does its work on the
 * Rx io scheduler, and reports back on the Android main thread. The constructor registers group
 * and member observers on the shared group list, which forward group removal and member role
 * changes to the view. destroy() must be called to unregister those observers, cancel running work
 * and drop the view; every view call checks for null, so late results are ignored.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.group.presenter.IGroupJoinSettingPresenter;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.JoinPolicyType;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.JoinPolicyTempUpdateManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 群添加设置presenter
 */
public class GroupJoinSettingPresenter implements IGroupJoinSettingPresenter {

    /**
     * Set once in the constructor and cleared in destroy(); all callbacks read it at call time
     * rather than capturing it.
     */
    private IView mView;

    private Subscription mLoadGroupJoinPolicySubscription; // 加载群加你准则的subscription
    private Subscription mLoadOldGroupJoinPolicySubscription; // 加载旧群添加准则的subscription
    private Subscription mModifyGroupJoinPolicySubscription; // 修改群加你准则的subscription

    private IGroupChangedObserver mGroupChangedObserver;// 群变化监听器
    private IGroupMemberChangedObserver mGroupMemberChangedObserver; // 群成员变化监听器

    public GroupJoinSettingPresenter(@NonNull IView view) {
        // Only onRemoveGroup does anything; it forwards the removed id for any group without
        // comparing it to a particular group, so the view has to check whether the id is the one
        // it shows.
        mGroupChangedObserver = new IGroupChangedObserver() {
            @Override
            public void onGroupInfoChange(Group group, Map<String, Object> map) {

            }

            @Override
            public void onGroupLevelChanged(Group group) {

            }

            @Override
            public void onCreateGroup(Group group) {

            }

            @Override
            public void onAddGroup(Group group) {

            }

            @Override
            public void onRemoveGroup(long l) {
                if (null != mView) {
                    mView.onGroupRemove(l);
                }
            }

            @Override
            public void onGroupListInit() {

            }

            @Override
            public void onJoinGroupAccept(Group group) {

            }

            @Override
            public void onGroupInitFailed(Throwable throwable) {

            }
        };
        // Only role changes are forwarded, again for any group id; every other member event is
        // ignored.
        mGroupMemberChangedObserver = new IGroupMemberChangedObserver() {

            @Override
            public void onAddGroupMember(long l, List<GroupMember> list) {

            }

            @Override
            public void onRemoveGroupMember(long l, List<String> list) {

            }

            @Override
            public void onInviteGroupMemberAccept(long l, GroupMember groupMember) {

            }

            @Override
            public void onGroupMemberQuit(long l, String s) {

            }

            @Override
            public void onGroupMemberRoleChange(long groupId, List<String> list, RoleInfo roleInfo) {
                if (null != mView) {
                    mView.onGroupMemberRoleChange(groupId, list, roleInfo);
                }
            }

            @Override
            public void onGroupRoleHierarchyChange(long l, List<RoleInfo> list) {

            }

            @Override
            public void onGroupMemberInit(long l, List<GroupMember> list) {

            }
        };
        // The observers only read mView when they fire, so assigning it here, before init()
        // registers them, means the very first callback already reaches the view.
        this.mView = view;

        // Registration on the shared group list lasts until destroy() removes both observers.
        init();
    }

    private void init() {
        _IMManager.instance.getMyGroups().addGroupChangedObserver(mGroupChangedObserver);
        _IMManager.instance.getMyGroups().addGroupMemberChangedObserver(mGroupMemberChangedObserver);
    }

    /**
     * The result list always puts the group's own policy first, followed by the templates;
     * isRequestNetwork is passed straight to the template manager.
     */
    @Override
    public void loadGroupJoinPolicy(@NonNull Context context, @NonNull final Group group, @NonNull boolean isRequestNetwork) {
        if (null != mView) {
            mView.showLoading();
        }

        // Wraps group.getJoinPolicy() so the call runs on the io thread; any exception it throws
        // is turned into onError and ends the combined load with a failure.
        Observable<GroupJoinPolicy> groupJoinPolicyObservable = Observable
                .create(new Observable.OnSubscribe<GroupJoinPolicy>() {

                    @Override
                    public void call(Subscriber<? super GroupJoinPolicy> subscriber) {
                        try {
                            subscriber.onNext(group.getJoinPolicy());
                            subscriber.onCompleted();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            subscriber.onError(ex);
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());


        // combineLatest emits only after both sources have produced a value, then calls the
        // combiner with the latest of each. The combiner inserts the current policy at index 0 of
        // the template list it receives and returns that same list, so templates [A, B] and
        // current policy C become [C, A, B].
        mLoadGroupJoinPolicySubscription = Observable.combineLatest(JoinPolicyTempUpdateManager.INSTANCE.getAllTemplateObservable(context, isRequestNetwork),
                groupJoinPolicyObservable,
                new Func2<List<GroupJoinPolicy>, GroupJoinPolicy, List<GroupJoinPolicy>>() {

                    @Override
                    public List<GroupJoinPolicy> call(List<GroupJoinPolicy> groupJoinPolicies, GroupJoinPolicy groupJoinPolicy) {
                        groupJoinPolicies.add(0, groupJoinPolicy);
                        return groupJoinPolicies;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<GroupJoinPolicy>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // An error from either source ends the combined stream, so loading is hidden
                    // and the failure reported once.
                    @Override
                    public void onError(Throwable throwable) {
                        if (null != mView) {
                            mView.hideLoading();
                            mView.loadGroupJoinPolicyFailed(throwable);
                        }
                    }

                    // If either source emits again, combineLatest calls this again with a fresh
                    // combination, and the view is updated each time.
                    @Override
                    public void onNext(List<GroupJoinPolicy> groupJoinPolicies) {
                        if (null != mView) {
                            mView.hideLoading();
                            mView.loadGroupJoinPolicySuccess(groupJoinPolicies);
                        }
                    }
                });

    }

    /**
     * Used when the group only has a GroupJoinRequestPolicy value. A template stands in as the
     * current policy, and its selection flags are set to mirror that value, so the view gets the
     * same list shape as loadGroupJoinPolicy.
     */
    @Override
    public void loadOldGroupJoinPolicy(@NonNull Context context,
                                       @NonNull final GroupJoinRequestPolicy groupJoinRequestPolicy,
                                       @NonNull boolean isRequestNetwork) {
        if (null != mView) {
            mView.showLoading();
        }

        // The second source is the single template returned for key "0". Its policies are
        // relabelled below and it becomes the first entry of the list.
        mLoadOldGroupJoinPolicySubscription = Observable.combineLatest(JoinPolicyTempUpdateManager.INSTANCE.getAllTemplateObservable(context, isRequestNetwork),
                JoinPolicyTempUpdateManager.INSTANCE.getTemplateObservable(context, "0"),
                new Func2<List<GroupJoinPolicy>, GroupJoinPolicy, List<GroupJoinPolicy>>() {

                    @Override
                    public List<GroupJoinPolicy> call(List<GroupJoinPolicy> groupJoinPolicies, GroupJoinPolicy groupJoinPolicy) {
                        // Every policy is first deselected, then at most one is selected. Because
                        // && binds tighter than ||, each line of the condition is one pair:
                        // AUTOMATIC_GRANT selects ALLOW_ALL, MANUAL_GRANT selects ADMIN_CONFIRM,
                        // and AUTOMATIC_REJECT selects REFUSE_ALL. For MANUAL_GRANT with policies
                        // [ALLOW_ALL, ADMIN_CONFIRM, REFUSE_ALL], only the second ends up
                        // selected. Any other request-policy value leaves none selected.
                        for (IJoinPolicy iJoinPolicy : groupJoinPolicy.getJoinPolicys()){
                            iJoinPolicy.setSelected(false);
                            JoinPolicyType joinPolicyType = iJoinPolicy.getType();
                            if (JoinPolicyType.ALLOW_ALL.equals(joinPolicyType) && GroupJoinRequestPolicy.AUTOMATIC_GRANT.equals(groupJoinRequestPolicy)
                                    || JoinPolicyType.ADMIN_CONFIRM.equals(joinPolicyType) && GroupJoinRequestPolicy.MANUAL_GRANT.equals(groupJoinRequestPolicy)
                                    || JoinPolicyType.REFUSE_ALL.equals(joinPolicyType) && GroupJoinRequestPolicy.AUTOMATIC_REJECT.equals(groupJoinRequestPolicy)){
                                iJoinPolicy.setSelected(true);
                            }
                        }

                        // Same ordering rule as the other load: the relabelled template goes
                        // first, ahead of all templates.
                        groupJoinPolicies.add(0, groupJoinPolicy);
                        return groupJoinPolicies;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<GroupJoinPolicy>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // This path reports through the same failure callback as the other load, so
                    // the view cannot tell the two loads apart.
                    @Override
                    public void onError(Throwable throwable) {
                        if (null != mView) {
                            mView.hideLoading();
                            mView.loadGroupJoinPolicyFailed(throwable);
                        }
                    }

                    @Override
                    public void onNext(List<GroupJoinPolicy> groupJoinPolicies) {
                        if (null != mView) {
                            mView.hideLoading();
                            mView.loadGroupJoinPolicySuccess(groupJoinPolicies);
                        }
                    }
                });


    }

    /**
     * Shows a pending message taken from a string resource rather than the loading state, and
     * reports either plain success or failure.
     */
    @Override
    public void modifyGroupJoinPolicy(@NonNull final Group group, @NonNull final GroupJoinPolicy groupJoinPolicy) {
        if (null != mView) {
            mView.showPending(R.string.im_chat_group_join_modifying);
        }

        mModifyGroupJoinPolicySubscription = Observable.create(new Observable.OnSubscribe<GroupJoinPolicy>() {
            @Override
            public void call(Subscriber<? super GroupJoinPolicy> subscriber) {
                try {
                    // Runs group.modifyJoinPolicy on the io thread. The policy it returns is
                    // passed on but ignored by onNext below, which only signals success.
                    subscriber.onNext(group.modifyJoinPolicy(groupJoinPolicy));
                    subscriber.onCompleted();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    subscriber.onError(ex);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GroupJoinPolicy>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Pending is dismissed before the failure is reported, so the view can
                        // show its own error over a cleared screen.
                        if (null != mView) {
                            mView.dismissPending();
                            mView.modifyGroupJoinPolicyFailed(throwable);
                        }
                    }

                    @Override
                    public void onNext(GroupJoinPolicy joinPolicy) {
                        if (null != mView) {
                            mView.dismissPending();
                            mView.modifyGroupJoinPolicySuccess();
                        }
                    }
                });
    }

    /**
     * Undoes everything the constructor and the load/modify calls set up. After this the presenter
     * should not be reused, because the observers stay unregistered.
     */
    @Override
    public void destroy() {
        _IMManager.instance.getMyGroups().removeGroupChangedObserver(mGroupChangedObserver);
        _IMManager.instance.getMyGroups().removeGroupMemberChangedObserver(mGroupMemberChangedObserver);

        // Unsubscribing stops delivery to the subscribers above, so a load still in flight will
        // not call hideLoading or a success or failure callback.
        if (null != mLoadGroupJoinPolicySubscription && !mLoadGroupJoinPolicySubscription.isUnsubscribed()) {
            mLoadGroupJoinPolicySubscription.unsubscribe();
        }

        if (null != mLoadOldGroupJoinPolicySubscription && !mLoadOldGroupJoinPolicySubscription.isUnsubscribed()) {
            mLoadOldGroupJoinPolicySubscription.unsubscribe();
        }

        if (null != mModifyGroupJoinPolicySubscription && !mModifyGroupJoinPolicySubscription.isUnsubscribed()) {
            mModifyGroupJoinPolicySubscription.unsubscribe();
        }

        // Cleared last, as a second guard: any callback that still slips through finds a null view
        // and does nothing.
        mView = null;
    }
}
