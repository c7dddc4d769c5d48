/*
 * Loads one group's detail for a view and keeps it current while the view is open. getGroupDetail
 * records the group id in mGid and fetches two things on the io scheduler: whether the group is in
 * the local group cache and the group's extended info map. It then hands both to setDetailToView
 * on the main thread. The two observers registered in the constructor call getGroupDetail again
 * whenever a group event or member role change matches mGid. joinGroupDirect and applyJoinGroup
 * share one join observable and differ only in the message and view callback. Every subscription
 * goes into one composite, and release cancels them and unregisters both observers.
 */
package com.nd.module_im.group.presenter.impl;

import android.util.Pair;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.module_im.group.presenter.ISearchGroupDetailPresenter;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupChangeObserverAdapter;
import nd.sdp.android.im.sdk.group.GroupMemberChangedObserverAdapter;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinResult;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 查看群组详情presenter
 *
 */
public class SearchGroupDetailPresenterImpl implements ISearchGroupDetailPresenter {
    private ISearchGroupDetailView mView;
    /**
     * Holds every load and join subscription started here, so release can cancel them all in one
     * call; once it is unsubscribed, any subscription added later is cancelled at once.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Id of the group on screen, which the observer callbacks compare against; getGroupDetail sets
     * it before loading and setDetailToView sets it again from the returned info.
     */
    private long mGid;

    /**
     * Each matching event triggers a full reload rather than patching the view, so membership,
     * name, policy and member count are all refreshed together.
     */
    private IGroupChangedObserver mGroupChangedObserver = new GroupChangeObserverAdapter() {
        @Override
        public void onAddGroup(Group pGroup) {
            if (pGroup.getGid() == mGid) {
                getGroupDetail(mGid);
            }
        }

        @Override
        public void onRemoveGroup(long pGid) {
            // Removal only delivers the id; reloading recomputes the membership flag, so the view
            // can show the group as no longer joined.
            if (pGid == mGid) {
                getGroupDetail(mGid);
            }
        }

        @Override
        public void onJoinGroupAccept(Group pGroup) {
            if (pGroup.getGid() == mGid) {
                getGroupDetail(mGid);
            }
        }

        @Override
        public void onGroupInfoChange(Group pGroup, Map<String, Object> info) {
            if (pGroup.getGid() == mGid) {
                getGroupDetail(mGid);
            }
        }
    };

    /**
     * 群用户状态改变回调
     */
    private IGroupMemberChangedObserver mGroupMemberChangedObserver = new GroupMemberChangedObserverAdapter() {
        @Override
        public void onGroupMemberRoleChange(final long gid, final List<String> members, final RoleInfo info) {
            // Role changes in other groups are ignored; only the group currently shown is
            // reloaded.
            if (gid == mGid) {
                getGroupDetail(mGid);
            }
        }
    };

    /**
     * Observers are registered here, before any id is known, so events may arrive while mGid is
     * still 0; they stay registered until release removes them.
     */
    public SearchGroupDetailPresenterImpl(ISearchGroupDetailView pView) {
        this.mView = pView;
        _IMManager.instance.getMyGroups().addGroupChangedObserver(mGroupChangedObserver);
        _IMManager.instance.getMyGroups().addGroupMemberChangedObserver(mGroupMemberChangedObserver);
    }

    /**
     * 获取群信息
     */
    @Override
    public void getGroupDetail(final long groupId) {
        mView.showPending();
        // mGid is set before the fetch starts, so group events that arrive during the load already
        // trigger a refresh for this group.
        mGid = groupId;
        // The fetch runs on the io scheduler and the view callbacks run on the main thread; an
        // earlier load still in flight is not cancelled and may also deliver its result.
        Subscription subscription = getGroupDetailObservable(groupId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<Boolean, Map<String, Object>>>() {
                    @Override
                    public void call(Pair<Boolean, Map<String, Object>> pair) {
                        mView.dismissPending();
                        setDetailToView(pair);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.onGetGroupDetailError(throwable);
                        ThrowableExtension.printStackTrace(throwable);
                    }
                }, new Action0() {
                    @Override
                    public void call() {

                    }
                });
        mCompositeSubscription.add(subscription);
    }

    private Observable<Pair<Boolean, Map<String, Object>>> getGroupDetailObservable(final long groupId) {
        return Observable.create(new Observable.OnSubscribe<Pair<Boolean, Map<String, Object>>>() {
            @Override
            public void call(Subscriber<? super Pair<Boolean, Map<String, Object>>> pSubscriber) {
                // Skips the cache lookup and network call if the subscriber was cancelled before
                // the work began.
                if (pSubscriber.isUnsubscribed()) {
                    return;
                }

                Group localGroup = _IMManager.instance.getMyGroups().getLocalGroupByGid(groupId);
                // Membership is true only when the local cache holds this group with a positive
                // gid; a missing group gives false.
                boolean isInGroup = localGroup != null && localGroup.getGid() > 0;
                Map<String, Object> groupInfo = null;
                try {
                    //从指定查询群信息
                    groupInfo = new Group(groupId).getGroupExtInfo();
                } catch (ResourceException e) {
                    ThrowableExtension.printStackTrace(e);
                    pSubscriber.onError(e);
                }

                pSubscriber.onNext(new Pair<>(isInGroup, groupInfo));
                pSubscriber.onCompleted();
            }
        });
    }

    /**
     * 设置详情到界面
     */
    @Override
    public void setDetailToView(Pair<Boolean, Map<String, Object>> pair) {
        // The map must carry gid as a Long and member_num as an Integer, because the casts unbox
        // them; request_policy is passed on boxed, so it may be absent.
        Map<String, Object> groupInfo = pair.second;

        long gid = (long) groupInfo.get("gid");
        String name = (String) groupInfo.get("gname");
        mView.setGroupName(name);

        // The view receives the gid, the membership flag from pair.first and the join policy
        // together.
        mView.setRequestJoinPolicy(gid, pair.first, (Integer) groupInfo.get("request_policy"));

        String intro = (String) groupInfo.get("introduction");
        mView.setIntro(intro);

        int userNum = (int) groupInfo.get("member_num");
        mView.setMemberCount(userNum);

        mView.setAvatar(gid);

        // Takes the id from the server map through its string form, so a gid of 123 becomes "123"
        // and then 123.
        mGid = Long.parseLong(groupInfo.get("gid") + "");
    }

    /**
     * Undoes everything the constructor and the load methods set up; the observers would otherwise
     * keep calling back into this presenter and its view.
     */
    @Override
    public void release() {
        if (null != mCompositeSubscription) {
            mCompositeSubscription.unsubscribe();
        }

        _IMManager.instance.getMyGroups().removeGroupChangedObserver(mGroupChangedObserver);
        _IMManager.instance.getMyGroups().removeGroupMemberChangedObserver(mGroupMemberChangedObserver);
    }

    @Override
    public void joinGroupDirect(final long gid) {
        // A direct join sends an empty application message; the view gets the gid back with the
        // result type.
        Subscription subscription = getJoinGroupObservable(gid, "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GroupJoinResult>() {
                    @Override
                    public void call(GroupJoinResult result) {
                        mView.onJoinDirectResult(gid, result.getType());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.onJoinDirectError(throwable);
                        ThrowableExtension.printStackTrace(throwable);
                    }
                }, new Action0() {
                    @Override
                    public void call() {

                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void applyJoinGroup(final long gid, final String message) {
        // The user's application message is passed to joinGroup; the view gets only the result
        // type, without the gid.
        Subscription subscription = getJoinGroupObservable(gid, message).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GroupJoinResult>() {
                    @Override
                    public void call(GroupJoinResult result) {
                        mView.onApplyJoinResult(result.getType());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.onApplyJoinError(throwable);
                        ThrowableExtension.printStackTrace(throwable);
                    }
                }, new Action0() {
                    @Override
                    public void call() {

                    }
                });
        mCompositeSubscription.add(subscription);

    }

    /**
     * Runs the blocking joinGroup call when subscribed; threads are chosen by the callers, and any
     * exception from the call goes to onError.
     */
    private Observable<GroupJoinResult> getJoinGroupObservable(final long groupId, final String applyMsg) {
        return Observable.create(new Observable.OnSubscribe<GroupJoinResult>() {
            @Override
            public void call(Subscriber<? super GroupJoinResult> pSubscriber) {
                try {
                    GroupJoinResult joinResult = _IMManager.instance.getMyGroups().joinGroup(groupId, applyMsg);
                    pSubscriber.onNext(joinResult);
                } catch (Exception e) {
                    pSubscriber.onError(e);
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    pSubscriber.onCompleted();
                }
            }
        });
    }
}
