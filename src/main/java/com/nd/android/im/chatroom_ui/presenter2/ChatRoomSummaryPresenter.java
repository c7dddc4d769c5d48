/*
 * Loads and edits a chat room's summary for a group-message view. get fetches the room detail,
 * caches the room and reports its summary; modify writes the new summary into that cached room and
 * sends the whole room back through modifyChatRoom. Both check the network first and allow only
 * one request of each kind at a time. A successful edit replaces the cached room and posts a
 * cached-room event; a failed one calls get again so the cache and the view return to the server's
 * copy.
 */
package com.nd.android.im.chatroom_ui.presenter2;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.IChatRoomManager;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;
import com.nd.android.im.chatroom_ui.event.ChatRoomEvents;
import com.nd.android.im.chatroom_ui.preference.DaoErrorUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.group.presenter.IGroupMessagePresenter;
import com.nd.sdp.im.common.utils.network.NetworkUtils;
import com.nd.sdp.imapp.fix.Hack;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatRoomSummaryPresenter implements IGroupMessagePresenter {
    private final IChatRoomManager manager;
    private IGroupMessagePresenter.View view;
    private Subscription loadSubscription, modifySubscription;
    private String roomId;
    private IChatRoom room;
    private Context context;

    public ChatRoomSummaryPresenter(Context context, IGroupMessagePresenter.View view, String roomId){
        this.context=context;
        this.view=view;
        this.roomId=roomId;
        manager = ChatRoomManagerFactory.INSTANCE.getChatRoomManager(ChatRoomType.ANONYMOUS);
        // never executed; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public void get() {
        if (checkNetwork())return;
        if (loadSubscription==null||loadSubscription.isUnsubscribed()){
            // subscribeOn comes after observeOn here, but the subscription still happens on the io
            // scheduler and results still reach the view on the main thread.
            loadSubscription = manager.getChatRoomOperator().getChatRoomDetail(roomId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                        @Override
                        public void onNext(Object o) {
                            handleRoom((IChatRoom) o);
                        }

                        private void handleRoom(IChatRoom room) {
                            // modify depends on this cached room.
                            ChatRoomSummaryPresenter.this.room=room;
                            view.onGetSuccess(room.getRoomInfo().getSummary());
                        }
                    });
        }
    }

    private boolean checkNetwork() {
        if (!NetworkUtils.isNetworkAvaiable(context)) {
            view.toast(context.getResources().getString(R.string.im_chat_connect_failuer_toast));
            return true;
        }
        return false;
    }

    @Override
    public void modify(final String notice) {
        if (checkNetwork())return;
        if (modifySubscription==null||modifySubscription.isUnsubscribed()){
            // Until get has succeeded there is no room to edit, so the call returns without any
            // message.
            if (room==null){
                return;
            }
            // The summary is changed on the cached room before sending; if the request fails, the
            // reload below replaces this object with the server's version.
            room.getRoomInfo().setSummary(notice);
            modifySubscription = manager.getChatRoomOperator().modifyChatRoom(room)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            get();
                            // A not-found error is shown with the no-permission text; any other
                            // error gets the general failure text. Unlike the other handlers, this
                            // one does not log the error.
                            if (DaoErrorUtils.isNotFoundError(e)){
                                view.toast(context.getResources().getString(R.string.chatroom_edit_chat_room_no_permission));
                            }else{
                                view.toast(context.getResources().getString(R.string.chatroom_room_create_invite_failed));
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            handleRoom((IChatRoom) o);
                        }

                        private void handleRoom(IChatRoom iChatRoom) {
                            // The server's returned room becomes the cached room for later edits.
                            room=iChatRoom;
                            view.onModifySuccess(iChatRoom.getRoomInfo().getSummary());
                            view.toast(context.getResources().getString(R.string.chatroom_room_notice_publish_success));
                            ChatRoomEvents.INSTANCE.postCachedRoom(iChatRoom.getRoomId(),iChatRoom.getType());
                        }
                    });
        }
    }

    @Override
    public void cannelAll() {
        if (loadSubscription!=null&&!loadSubscription.isUnsubscribed()){
            loadSubscription.unsubscribe();
        }
        if (modifySubscription!=null&&!modifySubscription.isUnsubscribed()){
            modifySubscription.unsubscribe();
        }
    }
}
