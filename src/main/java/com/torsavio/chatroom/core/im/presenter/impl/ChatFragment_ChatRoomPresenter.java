/*
 * Drives a chat room conversation screen by linking a chat room conversation to the view callback.
 * initConversation reuses, looks up or creates the conversation and then calls
 * afterInitConversation, which subscribes to the login status stream, maps each status to a view
 * state and then starts the login. Sending, kick-off system messages and control messages all go
 * through the same conversation, which is cast to IConversation_ChatRoom wherever login is
 * involved. onDestroy logs out of the room and ends the status subscription, so it must be the
 * last call.
 */
package com.torsavio.chatroom.core.im.presenter.impl;

import android.text.TextUtils;

import com.torsavio.chatroom.core.im.constanct.EnumDescriptionParser;
import com.torsavio.chatroom.core.im.msgtype.LiveNetworkStatusBody;
import com.torsavio.chatroom.core.im.presenter.IChatFragment_ChatRoomPresenter;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomLoginStatus;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.KickedReason;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.conversation.IConversation_ChatRoom;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;

import rx.Subscriber;
import rx.Subscription;

/**
 * 聊天室会话界面和真名聊天室会话界面基类
 */
abstract class ChatFragment_ChatRoomPresenter extends ChatFragmentPresenter implements
        IChatFragment_ChatRoomPresenter {

    /**
     * Kept so that onDestroy can unsubscribe from the login status stream; it is replaced each
     * time afterInitConversation runs with a conversation present.
     */
    private Subscription mLoginSubscription;
    private IChatFragment_ChatRoomPresenter.IView mViewCallback;
    /**
     * Selects which chat room manager getChatRoom asks for its cache.
     */
    private ChatRoomType mChatRoomType;
    /**
     * Passed to createConversation when no conversation with the requested id exists yet.
     */
    private MessageEntity mEntity;

    ChatFragment_ChatRoomPresenter(IChatFragment_ChatRoomPresenter.IView viewCallback, ChatRoomType chatRoomType,
                                   MessageEntity entity) {
        super();
        this.mViewCallback = viewCallback;
        this.mChatRoomType = chatRoomType;
        this.mEntity = entity;
        onViewAttached(viewCallback);
    }

    @Override
    public void afterInitConversation() {
        super.afterInitConversation();
        // Without a conversation there is nothing to log into, so the view shows the no-server
        // state and no subscription or login is made.
        if (mConversation == null) {
            mViewCallback.showNoChatServer();
        } else {
            // The cast assumes every conversation this presenter holds is a chat room
            // conversation.
            mLoginSubscription = ((IConversation_ChatRoom) mConversation)
                    .getLoginChatRoomObservable()
                    .compose(RxJavaUtils.<ChatRoomLoginStatus>applyDefaultSchedulers())
                    .subscribe(new Subscriber<ChatRoomLoginStatus>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            mViewCallback.showNoChatServer();
                        }

                        @Override
                        public void onNext(ChatRoomLoginStatus chatRoomLoginStatus) {
                            // The view callback may be gone by the time a status arrives, so
                            // updates are dropped rather than sent to it.
                            if (mViewCallback == null) {
                                return;
                            }
                            switch (chatRoomLoginStatus) {
                                case LOGINING:
                                    mViewCallback.showLoginingChatServer();
                                    break;
                                case SUCCESS:
                                    mViewCallback.showLoginSuccessChatServer();
                                    break;
                                case FAIL:
                                    mViewCallback.showNoChatServer();
                                    break;
                                default:

                                    break;
                            }
                        }
                    });
            // The login starts only after the status subscription is in place.
            loginChatRoom();
        }
    }

    @Override
    public void initConversation(String conversationId) {
        // An existing conversation is kept only when its id matches; otherwise it is looked up,
        // and created as a CHATROOM group for mContactId if the lookup finds nothing.
        if (mConversation == null || !mConversation.getConversationId().equals(conversationId)) {
            mConversation = _IMManager.instance.getConversation(conversationId);
            if (mConversation == null) {
                mConversation = _IMManager.instance.createConversation(conversationId, mContactId, EntityGroupType.CHATROOM, mEntity);
            }
        }
        // This runs on every call, even when the conversation is reused, so each call subscribes
        // again and starts another login attempt.
        afterInitConversation();
    }

    @Override
    public IChatRoom getChatRoom() {
        // An empty contact id gives null; otherwise the room comes only from the manager's cache
        // for mChatRoomType, with no network fetch.
        return TextUtils.isEmpty(mContactId)? null
                :ChatRoomManagerFactory.INSTANCE.getChatRoomManager(mChatRoomType).getCache().getChatRoomFromCache(mContactId);
    }

    @Override
    public boolean isLoginSuccess() {
        return mConversation != null && ((IConversation_ChatRoom) mConversation).isLoginSuccess();
    }

    @Override
    public void sendMessage(ISDPMessage message) {
        // When the login has not succeeded this only shows a toast; the message is still passed to
        // the base class.
        if (!isLoginSuccess()) {
            mViewCallback.toast(R.string.smart_chat_room_server_invalid);
        }
        super.sendMessage(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logs out of the room before dropping the status subscription.
        if (mConversation != null) {
            ((IConversation_ChatRoom) mConversation).logoutChatRoom();
        }
        if (mLoginSubscription != null && !mLoginSubscription.isUnsubscribed()) {
            mLoginSubscription.unsubscribe();
        }
    }

    @Override
    public void showForbiddenString() {
        mViewCallback.toast(R.string.smart_chat_room_forbidden_p2p);
    }

    @Override
    public boolean specialProcess(ISDPMessage message) {
        //需要特殊处理的消息在此处进行过滤,返回true不会走默认显示逻辑
        if (message != null && message instanceof ISystemMessage) {
            SystemNotify systemNotify = ((ISystemMessage) message).getSystemNotify();
            if (null != systemNotify) {
                // Only a kick-off notice causes any UI work: the reason is read from the message's
                // KEY_MESSAGE extra and mapped to a string resource.
                if (systemNotify == SystemNotify.CHATROOM_KICKOFF) {
                    KickedReason reason = KickedReason.
                            getReason(message.getExtraValue("KEY_MESSAGE"));
                    final int reasonRes = EnumDescriptionParser.getKickedReasonResBy(reason);
                    // Posting to the bottom view puts the logout display on that view's UI thread;
                    // the callback is checked again because it may be cleared before the Runnable
                    // runs.
                    mViewCallback.getBottomView().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mViewCallback != null) {
                                mViewCallback.showForceLoginout();
                                // After the logout's own toast, so the reason is the text left
                                // shown; an unknown reason (-1) has no text.
                                if (reasonRes > 0) {
                                    mViewCallback.toast(reasonRes);
                                }
                            }
                        }
                    });
                }
                // Every system message that has a notify type returns true, so it skips the
                // default display even when it is not a kick-off; a system message whose notify is
                // null falls through to false.
                return true;
            }
        }
        return false;
    }

    @Override
    public void setSdpMessages(List<ISDPMessage> sdpMessages) {
        // The list is cleared first, so a null or empty argument leaves it empty instead of
        // keeping older messages.
        this.mSdpMessages.clear();
        if (ParamUtils.isListEmpty(sdpMessages)) {
            return;
        }
        this.mSdpMessages.addAll(sdpMessages);
    }

    //开始登录聊天室
    @Override
    public void loginChatRoom() {
        // Does nothing when there is no conversation or when the login already succeeded, so
        // repeat calls do not log in twice.
        if (mConversation != null && !((IConversation_ChatRoom) mConversation).isLoginSuccess()) {
            // Without a network connection the login is not attempted at all.
            if (!NetWorkUtils.isNetworkAvaiable(mViewCallback.getHostActivity())) {
                mViewCallback.toast(R.string.smart_chat_room_network_invalid);
                mViewCallback.showNoChatServer();
                return;
            }
            mViewCallback.showLoginingChatServer();
            ((IConversation_ChatRoom) mConversation).loginChatRoom();
        }
    }

    @Override
    public void sendCtlMessage(String pram) {
        // Wraps the parameter in a LiveNetworkStatusBody, converts the IMMessage to an
        // ISDPMessage, and sends it on the current conversation; if there is none, the message is
        // dropped without notice.
        LiveNetworkStatusBody body = new LiveNetworkStatusBody();
        body.setParam(pram);
        IMMessage message = new IMMessage(body);
        ISDPMessage isdpMessage = MessageTransfer.translate(message);
        IConversation conversation = getConversation();
        if (conversation != null) {
            conversation.sendMessage(isdpMessage);
        }
    }
}
