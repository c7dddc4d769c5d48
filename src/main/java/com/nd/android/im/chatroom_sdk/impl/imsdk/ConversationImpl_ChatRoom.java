/*
 * Public chat room conversation that wraps an IMConversationImpl_ChatRoom. Login, logout and
 * login-status calls go straight to the wrapped conversation. Member subscription goes through the
 * shared transport, keyed by the conversation id. History queries from the parent class are
 * post-processed so that each loaded message behaves like a live chat room message.
 */
package com.nd.android.im.chatroom_sdk.impl.imsdk;

import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.android.im.chatroom_sdk.SdkInstanceHolder;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomLoginStatus;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.conversation.IConversation_ChatRoom;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExtManager;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.functions.Func1;

public class ConversationImpl_ChatRoom extends ConversationImpl<IMConversationImpl_ChatRoom> implements IConversation_ChatRoom {

    /**
     * Holds the wrapped conversation with its concrete type, so the chat-room-only methods can be
     * called without a cast.
     */
    private IMConversationImpl_ChatRoom mRoomConversation;

    public ConversationImpl_ChatRoom(@NonNull IMConversationImpl_ChatRoom conversation) {
        super(conversation);
        mRoomConversation = conversation;
        // The extension manager is created here from the conversation id of the wrapped
        // conversation.
        mExtManager = new ConversationExtManager(conversation.getConversationId());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<ChatRoomLoginStatus> getLoginChatRoomObservable() {
        return mRoomConversation.getLoginChatRoomObservable();
    }

    @Override
    public void loginChatRoom() {
        mRoomConversation.loginChatRoom();
    }

    @Override
    public void logoutChatRoom() {
        mRoomConversation.logoutChatRoom();
    }

    @Override
    public void subscribeChatRoomMembers() {
        // Subscribes through the SDK-wide transport operation instead of the wrapped conversation,
        // using only the conversation id.
        SdkInstanceHolder.INSTANCE.getTransportOperation().subscribeChatRoomMembers(getConversationId());
    }

    @Override
    public boolean isLoginSuccess() {
        return mRoomConversation.isLoginSuccess();
    }

    @Override
    public Observable<IConversation.QueryHistoryResult> getHistoryMessages(long msgId, int count, int... dir) {
        // flatMap changes the messages in place and then re-emits the same result object
        // unchanged.
        return super.getHistoryMessages(msgId, count, dir).flatMap(new Func1<IConversation.QueryHistoryResult, Observable<IConversation.QueryHistoryResult>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<IConversation.QueryHistoryResult> call(IConversation.QueryHistoryResult queryHistoryResult) {
                // A result with no message list is passed through untouched.
                if(queryHistoryResult.messages != null){
                    // Each message is cast to SDPMessageImpl and given the same decorator that
                    // live messages receive, so isFromSelf and getSender work the same for
                    // history. Each message is also given a FROM_SEARCH ext value of "false".
                    for(ISDPMessage sdpMessage : queryHistoryResult.messages){
                        ((SDPMessageImpl)sdpMessage).getMessage().setDecorator(new ChatRoomMessageDecorator(((SDPMessageImpl)sdpMessage).getMessage()));
                        ((SDPMessageImpl)sdpMessage).addExtValue("FROM_SEARCH", "false",false);
                    }
                }
                return Observable.just(queryHistoryResult);
            }
        });
    }

    /**
     * Only writes a debug log line with the conversation id; it changes no state.
     */
    public void notifyLogout() {
        Log.d("chatLog", "logoutChatRoom success:" + getConversationId());
    }

    @Override
    public MessageEntity getChatterEntity() {
        // Reads the chatter entity from the inherited mConversation field, which the super
        // constructor receives as the same wrapped conversation.
        return mConversation.getChatterEntity();
    }

}
