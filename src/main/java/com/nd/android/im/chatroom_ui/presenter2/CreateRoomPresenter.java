/*
 * Creates an anonymous chat room from a form entry, then sets its cover and invites users,
 * reporting the outcome to a CreateRoomViewCallback. createRoom sends a ChatRoomInfo to the SDK on
 * an IO thread. The created room arrives on the main thread and starts uploadCoverAndInvite, which
 * runs both steps together and turns their results into a code that chooses a toast. The two
 * Subscription fields block a new createRoom while either step runs, and release cancels both and
 * drops the view, which every callback checks first.
 */
package com.nd.android.im.chatroom_ui.presenter2;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.bean.ChatRoomInfo;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomPolicy;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.IChatRoomManager;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatUser;
import com.nd.android.im.chatroom_ui.chatRoomEntry.CreateRoomEntry;
import com.nd.android.im.chatroom_ui.room.contract.CreateRoomView;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.common.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class CreateRoomPresenter implements CreateRoomView {
    /**
     * Set once in the constructor. It gives the room operator for create and cover, and the user
     * operator for invites.
     */
    private IChatRoomManager chatRoomManager;
    private CreateRoomViewCallback view;

    /**
     * While this is still subscribed, createRoom ignores new calls, so a repeated call cannot
     * start a second room.
     */
    private Subscription createSubscription;
    /**
     * Starts inside the create result. It also blocks createRoom while running, keeping one
     * creation flow at a time.
     */
    private Subscription inviteSubscription;

    public CreateRoomPresenter(CreateRoomViewCallback view) {
        this.view = view;
        this.chatRoomManager = ChatRoomManagerFactory
                .INSTANCE.getChatRoomManager(ChatRoomType.ANONYMOUS);
    }

    @Override
    public void createRoom(final CreateRoomEntry createRoomEntry, final List<IChatUser> inviteList) {
        if (view == null) {
            return;
        }

        Context context = view.getContext();
        // When offline, only a toast is shown and no request is made.
        if (!NetworkUtils.isNetworkAvaiable(context)) {
            view.showToast(R.string.im_chat_connect_failuer_toast);
            return;
        }

        if (createSubscription != null && !createSubscription.isUnsubscribed()) {
            return;
        }

        if (inviteSubscription != null && !inviteSubscription.isUnsubscribed()) {
            return;
        }

        ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
        chatRoomInfo.setName(createRoomEntry.getName());
        chatRoomInfo.setPolicy(ChatRoomPolicy.getPolicy(createRoomEntry.getPolity()));
        chatRoomInfo.setSummary(createRoomEntry.getIntro());
        chatRoomInfo.setSubjectId(createRoomEntry.getTag());
        // Results are observed on the main thread, where view methods are called.
        createSubscription = chatRoomManager.getChatRoomOperator().createChatRoom(chatRoomInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // Creation failed, so there are no IDs to report and both are null.
                            view.onRoomCreated(false, null, null);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // The cover path and invite list used here are the ones captured from this
                        // createRoom call.
                        handleRoom((IChatRoom) o);
                    }

                    private void handleRoom(IChatRoom chatRoom) {
                        uploadCoverAndInvite(chatRoom, createRoomEntry.getCoverPath(), inviteList);
                    }
                });
    }

    private void uploadCoverAndInvite(final IChatRoom chatRoom, String coverPath,
                                      List<IChatUser> inviteList) {
        List<String> actualInviteList = new ArrayList<>();
        for (IChatUser user : inviteList) {
            actualInviteList.add(user.getId());
        }

        // combineLatest emits once both sources have emitted. An empty cover path or an empty
        // invite list becomes just(true), so a skipped step counts as success and no SDK call is
        // made for it.
        inviteSubscription = Observable.combineLatest(
                TextUtils.isEmpty(coverPath) ?
                        Observable.just(true) :
                        chatRoomManager.getChatRoomOperator().modifyCover(chatRoom.getRoomId(), coverPath),
                actualInviteList.size() > 0 ?
                        chatRoomManager.getChatRoomUserOperator().invite(chatRoom.getRoomId(), actualInviteList) :
                        Observable.just(true),
                new Func2<Boolean, Boolean, Integer>() {
                    @Override
                    public Integer call(Boolean coverUploaded, Boolean invited) {
                        // Cover failure wins: a false cover gives 1 whatever invited is, (true,
                        // false) gives 2 and shows the invite-failed toast, and (true, true) gives
                        // 0.
                        return !coverUploaded
                                ? 1
                                : !invited
                                    ? 2
                                    : 0;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        // Both steps ended and the room exists, so success is reported with its
                        // conversation and room IDs.
                        if (view != null) {
                            view.onRoomCreated(true,
                                    chatRoom.getConversationId(), chatRoom.getRoomId());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // An error from either step lands here. The cover-failed toast is
                            // shown, and success is still reported because the room already
                            // exists.
                            view.showToast(R.string.chatroom_room_create_upload_cover_failed);

                            view.onRoomCreated(true,
                                    chatRoom.getConversationId(), chatRoom.getRoomId());
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((Integer) o);
                    }

                    private void handleResult(Integer resultCode) {
                        if (view == null) {
                            return;
                        }

                        switch (resultCode) {
                            case 0:
                                // succeed
                                break;
                            case 1:
                                // cover failed
                                view.showToast(R.string.chatroom_room_create_upload_cover_failed);
                                break;
                            case 2:
                                // invite failed
                                view.showToast(R.string.chatroom_room_create_invite_failed);
                                break;
                        }
                    }
                });
    }

    @Override
    public void release() {
        // Cancelling stops late results from reaching the screen. The null view makes later
        // createRoom calls return at once.
        if (createSubscription != null && !createSubscription.isUnsubscribed()) {
            createSubscription.unsubscribe();
        }

        if (inviteSubscription != null && !inviteSubscription.isUnsubscribed()) {
            inviteSubscription.unsubscribe();
        }

        view = null;
    }
}
