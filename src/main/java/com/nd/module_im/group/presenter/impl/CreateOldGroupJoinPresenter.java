/*
 * Same creation flow as CreateGroupJoinPresenter, but for the older API that takes a
 * GroupJoinRequestPolicy privacy value. It censors the name, creates the group on an io thread,
 * and reports the outcome on the main thread. In invitation mode it creates the group with only
 * the current user and then invites the chosen uris. The result map holds gid, and in invitation
 * mode also the invitation or a stored exception; unlike the newer presenter it does not store
 * uris. destroy cancels the single subscription and detaches the view.
 */
package com.nd.module_im.group.presenter.impl;

import android.support.annotation.NonNull;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupDetail;
import com.nd.module_im.censor.CensorManager;
import com.nd.module_im.group.JoinGroupStrategy;
import com.nd.module_im.group.invitation.GroupInvitationSender2;
import com.nd.module_im.group.presenter.ICreateOldGroupJoinPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.group.invitation.Invitation;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CreateOldGroupJoinPresenter implements ICreateOldGroupJoinPresenter {

    private IView mView;
    /**
     * Kept so destroy can cancel a creation still running.
     */
    private Subscription mCreateOldGroupSubscription;

    public CreateOldGroupJoinPresenter(@NonNull IView view) {
        mView = view;
    }

    @Override
    public void createOldGroup(@NonNull final String name, @NonNull final String introduction, @NonNull final GroupJoinRequestPolicy groupPrivacy, @NonNull final List<String> uris, @NonNull final GroupMsgPolicy groupMsgPolicy, @NonNull final String roleTemplateId) {
        if (mView != null) {
            // Shown before censorship starts and dismissed in onNext or onError.
            mView.showPending(R.string.im_chat_create_group);
        }

        // The name goes through censorship first; only the censored name reaches createGroup, and
        // a censorship error goes straight to onError.
        mCreateOldGroupSubscription =
                CensorManager.getInstance().censorTitle2(name)
                .flatMap(new Func1<String, Observable<Map<String, Object>>>() {
                    @Override
                    public Observable<Map<String, Object>> call(final String censoredName) {
                        return Observable.create(new Observable.OnSubscribe<Map<String, Object>>() {
                            @Override
                            public void call(Subscriber<? super Map<String, Object>> subscriber) {
                                try {
                                    JoinGroupStrategy strategy = CompPage_GroupDetail.getJoinGroupStrategy();
                                    Map<String, Object> result = new HashMap<String, Object>();
                                    // Invitation mode creates the group with the current user
                                    // alone; groupPrivacy is passed through unchanged in both
                                    // modes.
                                    if (strategy == JoinGroupStrategy.ByInvitation) {
                                        // 邀请模式下建群时只带上自己，其他人之后通过邀请函加入
                                        List<String> creatorUris = new ArrayList<String>();
                                        creatorUris.add(IMGlobalVariable.getCurrentUri());
                                        Group group = _IMManager.instance.getMyGroups().createGroup(censoredName, introduction, groupPrivacy, creatorUris, groupMsgPolicy, roleTemplateId);

                                        // gid goes in before inviting, so it survives a failed
                                        // invitation.
                                        result.put("gid", group.getGid());
                                        //创建群成功后，马上给需要被邀请的人发邀请函
                                        try {
                                            // Errors from creating or sending the invitation are
                                            // caught and stored, so the created group is still
                                            // reported.
                                            Invitation invitation = group.createDefaultInvitation("");

                                            // 添加邀请信息
                                            result.put("invitation", invitation);

                                            // Only the uris chosen by the user are invited; the
                                            // creator was already added at creation.
                                            GroupInvitationSender2.sendInvitations(IMGlobalVariable.getContext(), group, invitation, uris);
                                        } catch (Exception e) {
                                            result.put("exception", e);
                                        }

                                        subscriber.onNext(result);
                                        subscriber.onCompleted();
                                    } else {
                                        // Outside invitation mode, all chosen uris join at
                                        // creation and the map carries only gid.
                                        Group group = _IMManager.instance.getMyGroups().createGroup(censoredName, introduction, groupPrivacy, uris, groupMsgPolicy, roleTemplateId);
                                        result.put("gid", group.getGid());
                                        subscriber.onNext(result);
                                        subscriber.onCompleted();
                                    }
                                } catch (Exception e) {
                                    // Any exception while creating the group ends the stream with
                                    // onError, and no map is emitted.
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
                        // Skips the callbacks once destroy has cleared the view.
                        if (mView != null) {
                            mView.dismissPending();
                            mView.createOldGroupFailed(e);
                        }
                    }

                    @Override
                    public void onNext(Map<String, Object> result) {
                        if (mView != null) {
                            mView.dismissPending();
                            // A stored invitation exception is reported as success with a failed
                            // invitation.
                            if (result.get("exception") != null) {
                                mView.createOldGroupSuccessWithInvitationFailed(result);
                            } else {
                                mView.createOldGroupSuccess(result);
                            }
                        }
                    }
                });
    }

    @Override
    public void destroy() {
        // Unsubscribing stops a running creation; a finished subscription is left alone.
        if (mCreateOldGroupSubscription != null && !mCreateOldGroupSubscription.isUnsubscribed()) {
            mCreateOldGroupSubscription.unsubscribe();
        }

        // Detaching the view lets the screen be released and turns any late callback into a no-op.
        mView = null;
    }
}
