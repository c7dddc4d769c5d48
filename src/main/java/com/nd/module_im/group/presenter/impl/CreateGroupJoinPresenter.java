/*
 * Drives the create-group screen. It loads join-policy templates for the view to pick from, and
 * creates a group once the name has passed censorship. Creation runs on an io thread. In
 * invitation mode the group is made with only the current user, and the chosen members are then
 * sent an invitation; otherwise all members are added at creation. Results come back on the main
 * thread as a map keyed by gid, plus invitation data or a stored exception. destroy cancels both
 * subscriptions and detaches the view, and each callback checks for a detached view.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupDetail;
import com.nd.module_im.censor.CensorManager;
import com.nd.module_im.group.JoinGroupStrategy;
import com.nd.module_im.group.invitation.GroupInvitationSender2;
import com.nd.module_im.group.presenter.ICreateGroupJoinPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.group.invitation.Invitation;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.JoinPolicyTempUpdateManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CreateGroupJoinPresenter implements ICreateGroupJoinPresenter {

    /**
     * Held so destroy can cancel a template load still in flight.
     */
    private Subscription mLoadGroupJoinPolicySubscription;
    /**
     * Held so destroy can cancel a creation still in flight.
     */
    private Subscription mCreateGroupSubscription;
    private IView mView;

    public CreateGroupJoinPresenter(@NonNull IView view) {
        mView = view;
    }

    @Override
    public void loadGroupJoinPolicy(@NonNull Context context, @NonNull boolean forceRefresh) {
        if (mView != null) {
            mView.showLoading();
        }

        // forceRefresh is passed straight to the template manager; the list is fetched on io and
        // delivered on the main thread.
        mLoadGroupJoinPolicySubscription =
                JoinPolicyTempUpdateManager.INSTANCE
                        .getAllTemplateObservable(context, forceRefresh)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<GroupJoinPolicy>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mView != null) {
                                    // hideLoading runs on both the error and the success path, so
                                    // the loading state is cleared either way.
                                    mView.hideLoading();
                                    mView.loadGroupJoinPolicyFailed(e);
                                }
                            }

                            @Override
                            public void onNext(List<GroupJoinPolicy> groupJoinPolicies) {
                                if (mView != null) {
                                    mView.hideLoading();
                                    // The first template is always preselected.
                                    mView.loadGroupJoinPolicySuccess(groupJoinPolicies, 0);
                                }
                            }
                        });
    }

    @Override
    public void createGroup(@NonNull final String name, @NonNull final String introduction, @NonNull final List<String> uris, @NonNull final GroupMsgPolicy policy, @NonNull final GroupJoinPolicy joinStrategy, @NonNull final String roleTemplateID) {
        if (mView != null) {
            // The pending dialog shows the create-group string until onNext or onError dismisses
            // it.
            mView.showPending(R.string.im_chat_create_group);
        }

        // Only the censored name reaches createGroup; a censorship error skips creation and goes
        // straight to onError.
        mCreateGroupSubscription =
                CensorManager.getInstance().censorTitle2(name)
                .flatMap(new Func1<String, Observable<Map<String, Object>>>() {
                    @Override
                    public Observable<Map<String, Object>> call(final String pCensoredName) {
                        return Observable.create(new Observable.OnSubscribe<Map<String, Object>>() {
                            @Override
                            public void call(Subscriber<? super Map<String, Object>> subscriber) {
                                try {
                                    // The join strategy is read each time creation runs, not when
                                    // the presenter is built.
                                    JoinGroupStrategy strategy = CompPage_GroupDetail.getJoinGroupStrategy();
                                    Map<String, Object> result = new HashMap<String, Object>();
                                    // In ByInvitation mode the uris argument is not passed to
                                    // createGroup; those users are invited afterwards.
                                    if (strategy == JoinGroupStrategy.ByInvitation) {
                                        // 邀请模式下建群时只带上自己，其他人之后通过邀请函加入
                                        List<String> creatorUris = new ArrayList<String>();
                                        creatorUris.add(IMGlobalVariable.getCurrentUri());
                                        Group group = _IMManager.instance.getMyGroups().createGroup(pCensoredName, introduction,
                                                creatorUris, policy, joinStrategy, roleTemplateID);

                                        // gid is put in the map before the invitation is
                                        // attempted, so the view gets it even when inviting fails.
                                        result.put("gid", group.getGid());
                                        //创建群成功后，马上给需要被邀请的人发邀请函
                                        try {
                                            // A failure here must not become onError, because the
                                            // group already exists; it is stored in the map, and
                                            // the creation is still emitted as a result.
                                            Invitation invitation = group.createDefaultInvitation("");

                                            // 添加邀请信息
                                            result.put("invitation", invitation);
                                            // Storing uris lets the result carry who was meant to
                                            // be invited.
                                            result.put("uris", uris);
                                            GroupInvitationSender2.sendInvitations(IMGlobalVariable.getContext(), group, invitation, uris);
                                        } catch (Exception e) {
                                            result.put("exception", e);
                                        }

                                        subscriber.onNext(result);
                                        subscriber.onCompleted();
                                    } else {
                                        // Other strategies add all chosen members at creation, so
                                        // the map holds only gid.
                                        Group group = _IMManager.instance.getMyGroups().createGroup(pCensoredName,
                                                introduction, uris, policy, joinStrategy, roleTemplateID);
                                        result.put("gid", group.getGid());
                                        subscriber.onNext(result);
                                        subscriber.onCompleted();
                                    }
                                } catch (Exception e) {
                                    // Any exception while creating the group, in either mode, ends
                                    // the stream with onError, and no map is emitted.
                                    e.printStackTrace();
                                    subscriber.onError(e);
                                }
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // mView is null after destroy; the check drops a late result instead of
                        // calling a detached view.
                        if (mView != null) {
                            mView.dismissPending();
                            mView.createGroupFailed(e);
                        }
                    }

                    @Override
                    public void onNext(Map<String, Object> result) {
                        if (mView != null) {
                            mView.dismissPending();
                            // An "exception" entry means success with a failed invitation, whether
                            // creating the invitation or sending it failed.
                            if (result.get("exception") != null) {
                                mView.createGroupSuccessWithInvitationFailed(result);
                            } else {
                                mView.createGroupSuccess(result);
                            }
                        }
                    }
                });
    }

    @Override
    public void destroy() {
        // Each subscription is cancelled only if present and still active; a finished or
        // never-started one is skipped.
        if (mLoadGroupJoinPolicySubscription != null && !mLoadGroupJoinPolicySubscription.isUnsubscribed()) {
            mLoadGroupJoinPolicySubscription.unsubscribe();
        }
        if (mCreateGroupSubscription != null && !mCreateGroupSubscription.isUnsubscribed()) {
            mCreateGroupSubscription.unsubscribe();
        }

        // Clearing the view lets the screen be released and makes the callbacks' null checks skip
        // any late result.
        mView = null;
    }
}
