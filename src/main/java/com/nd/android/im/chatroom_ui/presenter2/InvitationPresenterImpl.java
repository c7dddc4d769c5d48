/*
 * Loads the anonymous chat room's invitation list and hands it to a RoomMemberCallback. The
 * constructor looks up the anonymous-room manager once. onMembersRefresh requests up to 100 users
 * on an IO thread and delivers them on the Android main thread, showing a load-more indicator
 * until the stream completes or fails. The Subscription is kept so that release can cancel a
 * request still in flight.
 */
package com.nd.android.im.chatroom_ui.presenter2;

import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.IChatRoomManager;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatUser;
import com.nd.android.im.chatroom_ui.room.contract.RoomMemberView;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvitationPresenterImpl implements RoomMemberView {
    private RoomMemberCallback view;
    private Subscription subscription;
    private IChatRoomManager chatRoomManager;

    public InvitationPresenterImpl(RoomMemberCallback callback){
        this.view = callback;

        chatRoomManager = ChatRoomManagerFactory.INSTANCE.getChatRoomManager(ChatRoomType.ANONYMOUS);
    }

    @Override
    public void onMembersRefresh() {
        // Returns without any request when the callback reports that more members exist.
        if(view.hasMoreMembers()){
            return;
        }
        view.showLoadMore();
        subscription = chatRoomManager.getChatRoomUserOperator().getInvitationList(100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<IChatUser>>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only hides the indicator; no error is shown and no list is
                        // delivered.
                        view.hideLoadMore();
                    }

                    @Override
                    public void onNext(List<IChatUser> iChatUsers) {
                        displayInvitations(iChatUsers);
                    }
                });
    }

    private void displayInvitations(List<IChatUser> iChatUsers) {
        view.showMemberList(iChatUsers);
    }

    @Override
    public void release() {
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }
}
