/*
 * Loads and publishes a chat room's latest notice for a group-message view. Both get and modify
 * first check the network; when it is down they show a toast and stop. Each keeps its own
 * subscription and starts a new request only when the previous one has finished or been cancelled,
 * because RxJava 1 unsubscribes a subscriber after its terminal event, so repeated calls during a
 * request are ignored. A failed publish calls get again so the view shows the server's current
 * notice, and a successful one is broadcast as a room-id and content pair. cannelAll cancels
 * whichever request is still running.
 */
package com.nd.android.im.chatroom_ui.presenter2;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.bean.ChatRoomNotice;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.IChatRoomManager;
import com.nd.android.im.chatroom_ui.event.ChatRoomEvents;
import com.nd.android.im.chatroom_ui.preference.DaoErrorUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.group.presenter.IGroupMessagePresenter;
import com.nd.sdp.im.common.utils.network.NetworkUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatRoomNoticePresenter implements IGroupMessagePresenter {
    private final IChatRoomManager manager;
    private IGroupMessagePresenter.View view;
    /**
     * The long id is turned into a string and used as the room id for every request.
     */
    private long groupId;
    private Subscription loadSubscription,modifySubscription;
    private Context context;

    public ChatRoomNoticePresenter(Context context,IGroupMessagePresenter.View view,long groupId){
        this.view=view;
        this.groupId=groupId;
        this.context = context;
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
            // Requests the notice list with the arguments 0 and 1; only the first entry is used.
            loadSubscription = manager.getChatRoomOperator().getNoticeList(String.valueOf(groupId),0,1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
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
                            handleNotices((List<ChatRoomNotice>) o);
                        }

                        private void handleNotices(List<ChatRoomNotice> notices) {
                            // A null or empty list, or a null first entry, is reported as an empty
                            // string, so the view clears its text instead of keeping old text.
                            if (notices==null||notices.isEmpty()){
                                view.onGetSuccess("");
                                return;
                            }
                            if (notices.get(0) == null) {
                                view.onGetSuccess("");
                            } else {
                                view.onGetSuccess(notices.get(0).getContent());
                            }
                        }
                    });
        }
    }

    @Override
    public void modify(final String notice) {
        if (checkNetwork())return;
        if (modifySubscription==null||modifySubscription.isUnsubscribed()){
            modifySubscription = manager.getChatRoomOperator().createNotice(String.valueOf(groupId), notice)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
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
                            get();
                            // After reloading, a not-found error is shown with the no-permission
                            // text; any other error gets the general failure text.
                            if (DaoErrorUtils.isNotFoundError(e)){
                                view.toast(context.getResources().getString(R.string.chatroom_edit_chat_room_no_permission));
                            }else{
                                view.toast(context.getResources().getString(R.string.chatroom_room_create_invite_failed));
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            handleNotice((ChatRoomNotice) o);
                        }

                        private void handleNotice(ChatRoomNotice notice) {
                            // A null result counts as a failure: the notice is reloaded and a
                            // publish-failed toast is shown.
                            if (notice==null){
                                get();
                                view.toast(context.getResources().getString(R.string.chatroom_room_notice_publish_failed));
                                return;
                            }
                            view.onModifySuccess(notice.getContent());
                            // ChatRoomInfoPresenter listens for this pair and updates its room
                            // name text when the id matches.
                            ChatRoomEvents.INSTANCE.postUserPair(String.valueOf(groupId), notice.getContent());
                            view.toast(context.getResources().getString(R.string.chatroom_room_notice_publish_success));
                        }
                    });
        }
    }

    /**
     * Returns true when the network is unavailable, after showing a toast; callers stop when it is
     * true.
     */
    private boolean checkNetwork() {
        if (!NetworkUtils.isNetworkAvaiable(context)) {
            view.toast(context.getResources().getString(R.string.im_chat_connect_failuer_toast));
            return true;
        }
        return false;
    }

    @Override
    public void cannelAll() {
        // Each subscription is cancelled only if it is still active; a request that has already
        // finished is left alone.
        if (loadSubscription!=null&&!loadSubscription.isUnsubscribed()){
            loadSubscription.unsubscribe();
        }
        if (modifySubscription!=null&&!modifySubscription.isUnsubscribed()){
            modifySubscription.unsubscribe();
        }
    }
}
