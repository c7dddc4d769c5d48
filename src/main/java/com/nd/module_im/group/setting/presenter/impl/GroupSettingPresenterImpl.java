/*
 * Builds the group settings detail map: it loads the group detail off the main thread, adds the
 * current user's GroupMember under "group_member" and that member's RoleInfo under
 * "group_member_role_info", turns the two policy integers into typed values, and hands the map to
 * the view on the main thread. The constructor registers three SDK listeners. They report group
 * removal, enrich a pushed detail map, or reload when the user's role or the level functions
 * change. detailSubscription keeps loads from overlapping, and each push replaces
 * updateSubscription. release must be called to unregister the listeners and cancel the work.
 */
package com.nd.module_im.group.setting.presenter.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.group.setting.presenter.GroupSettingPresenter;
import com.nd.module_im.group.setting.presenter.GroupSettingPresenter.View2;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.module_im.im.util.MessageUtils;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupChangeObserverAdapter;
import nd.sdp.android.im.sdk.group.GroupManager;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.GroupMemberChangedObserverAdapter;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupInvitePolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.level.IGroupLevelFunctionListener;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GroupSettingPresenterImpl implements GroupSettingPresenter {

    private View2 view;
    private long groupId;
    /**
     * Non-null while a loadDetail chain is pending; every terminal callback clears it so that the
     * next loadDetail can start.
     */
    private Subscription detailSubscription;
    /**
     * Latest chain for a pushed detail map; each new push cancels the previous one, so only the
     * newest reaches showDetail.
     */
    private Subscription updateSubscription;

    private IGroupChangedObserver groupChangedObserver = new GroupChangeObserverAdapter() {

        /**
         * 群被移除时回调该方法
         */
        @Override
        public void onRemoveGroup(long gid) {
            // Only removal of the group this presenter was built for is passed on to the view.
            if (gid == groupId) {
                view.onGroupRemoved();
            }
        }

        /**
         * 当前群的群设置更新时的回调方法
         */
        @Override
        public void onGroupInfoChange(Group group, Map<String,Object> detail) {
            // Reuses the pushed map instead of reloading it, but still runs it through the member
            // and role steps.
            if (group.getGid() == groupId) {
                updateDetail(detail);
            }
        }
    };

    private IGroupMemberChangedObserver memberChangedObserver = new GroupMemberChangedObserverAdapter() {

        @Override
        public void onGroupMemberRoleChange(long groupId, List<String> uris, RoleInfo roleInfo) {
            // Reloads without the indicator only when the current user's URI is in the list; a
            // repeat call while a load is pending is dropped by the guard in loadDetail.
            for (String user : uris) {
                if (user.equals(IMGlobalVariable.getCurrentUri())) {
                    loadDetail(false);
                }
            }
        }
    };

    private IGroupLevelFunctionListener levelFunctionListener = new IGroupLevelFunctionListener() {

        @Override
        public void onLevelFunctionChanged(boolean b) {
            // Any level-function change triggers a quiet reload; the boolean argument is not read.
            loadDetail(false);
        }
    };

    /**
     * The listeners are active from construction, so callbacks can arrive before the first
     * loadDetail; release removes these same instances.
     */
    public GroupSettingPresenterImpl(View2 view, long gid) {
        this.view = view;
        this.groupId = gid;
        _IMManager.instance.getMyGroups().addGroupChangedObserver(groupChangedObserver);
        _IMManager.instance.getMyGroups().addGroupMemberChangedObserver(memberChangedObserver);
        GroupManager.getInstance().getLevelFunction().addFunctionChangedListener(levelFunctionListener);
    }

    @Override
    public void loadDetail(boolean showLoading) {
        // While a load is pending, further calls do nothing, even with showLoading true.
        if (detailSubscription == null) {
            if (showLoading) {
                view.showLoading();
            }

            // Detail fetch, member lookup and role lookup run from an io-thread subscription, and
            // results arrive on the main thread.
            detailSubscription = MyGroups.INSTANCE
                    .getDetailObservable(groupId)
                    .flatMap(fetchGroupMember())
                    .flatMap(fetchRoleInfo())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Map<String, Object>>() {
                        @Override
                        public void call(Map<String, Object> detail) {
                            // Clears the guard on the value; hideLoading is left to the completion
                            // callback that follows.
                            view.showDetail(detail);
                            detailSubscription = null;
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure the indicator is hidden and the view keeps its previous
                            // detail; the error is only printed.
                            view.hideLoading();
                            ThrowableExtension.printStackTrace(throwable);
                            detailSubscription = null;
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            view.hideLoading();
                            detailSubscription = null;
                        }
                    });
        }
    }

    /**
     * Each call to the returned function refreshes the group's members and then looks up the
     * current user. If no member is found, the chain errors and no detail is shown; otherwise the
     * map is changed in place and passed on.
     */
    private Func1<Map<String,Object>, Observable<Map<String,Object>>> fetchGroupMember() {
        return new Func1<Map<String,Object>, Observable<Map<String,Object>>>() {

            @Override
            public Observable<Map<String,Object>> call(final Map<String,Object> detail) {
                return Observable.create(new Observable.OnSubscribe<Map<String,Object>>() {

                    @Override
                    public void call(Subscriber<? super Map<String, Object>> subscriber) {
                        try {
                            // Called before the lookup so that the member is read after the
                            // refresh.
                            _IMManager.instance.getMyGroups().updateGroupMember(groupId);
                            GroupMember me = GroupUtil.getGroupMember(groupId, IMGlobalVariable.getCurrentUri());
                            if (me == null) {
                                subscriber.onError(new Exception("group member not found:" + MessageUtils.getCurrentUri()));
                            } else {
                                detail.put("group_member", me);
                                subscriber.onNext(detail);
                                subscriber.onCompleted();
                            }
                        } catch (Exception e) {
                            // Any exception from the refresh or the lookup goes to onError instead
                            // of escaping create.
                            subscriber.onError(e);
                        }
                    }
                });
            }
        };
    }

    /**
     * Requests the RoleInfo for the member's role id in this group, stores it in the same map, and
     * then converts the policies on the main thread. It depends on fetchGroupMember having placed
     * a GroupMember under "group_member"; without one, the getRoleId call throws.
     */
    private Func1<Map<String,Object>, Observable<Map<String,Object>>> fetchRoleInfo() {
        return new Func1<Map<String,Object>, Observable<Map<String,Object>>>() {

            @Override
            public Observable<Map<String,Object>> call(final Map<String,Object> detail) {
                return GroupRoleManager.INSTANCE
                        .getRoleByIdObservable(
                                view.getContext(),
                                String.valueOf(groupId),
                                ((GroupMember) detail.get("group_member")).getRoleId()
                        )
                        .map(new Func1<RoleInfo, Map<String,Object> >() {
                            @Override
                            public Map<String,Object>  call(RoleInfo roleInfo) {
                                detail.put("group_member_role_info", roleInfo);
                                return detail;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(convertPolicies());
            }
        };
    }

    /**
     * Replaces the raw integers in place: "request_policy" becomes a GroupJoinRequestPolicy, and
     * "invite_policy" becomes a Boolean that is true only when the value maps to ONLY_MANAGER. Any
     * code reading these keys afterwards gets those types, not Integer.
     */
    private Func1<Map<String,Object> , Map<String,Object> > convertPolicies() {
        return new Func1<Map<String,Object> , Map<String,Object> >() {

            @Override
            public Map<String,Object> call(Map<String,Object> detail) {
                detail.put("request_policy", GroupJoinRequestPolicy.forValue((Integer) detail.get("request_policy")));
                detail.put("invite_policy", GroupInvitePolicy.forValue((Integer) detail.get("invite_policy")) == GroupInvitePolicy.ONLY_MANAGER);
                return detail;
            }
        };
    }

    /**
     * Unlike loadDetail, this shows no indicator and cancels an older update instead of waiting
     * for it.
     */
    private void updateDetail(Map<String,Object> detail) {
        if (updateSubscription != null && !updateSubscription.isUnsubscribed()) {
            updateSubscription.unsubscribe();
        }

        // The pushed map itself is changed by the chain's steps.
        updateSubscription = Observable.just(detail)
                .flatMap(fetchGroupMember())
                .flatMap(fetchRoleInfo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> detail) {
                        view.showDetail(detail);
                    }
                }, new Action1<Throwable>() {
                    // A failed update is dropped, and the previously shown detail stays on screen.
                    @Override
                    public void call(Throwable throwable) {
                        // 更新失败时忽略
                    }
                });
    }

    @Override
    public void release() {
        // Removes the exact instances that the constructor added, so the SDK holds no reference to
        // this presenter.
        _IMManager.instance.getMyGroups().removeGroupChangedObserver(groupChangedObserver);
        _IMManager.instance.getMyGroups().removeGroupMemberChangedObserver(memberChangedObserver);
        GroupManager.getInstance().getLevelFunction().removeFunctionChangedListener(levelFunctionListener);

        if (detailSubscription != null && !detailSubscription.isUnsubscribed()) {
            detailSubscription.unsubscribe();
        }

        if (updateSubscription != null && !updateSubscription.isUnsubscribed()) {
            updateSubscription.unsubscribe();
        }

        // Cleared only after the listeners are removed and both chains are cancelled; calling
        // loadDetail after release would call into a null view.
        view = null;
    }
}
