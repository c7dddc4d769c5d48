/*
 * Decides who sent a chat room message and turns off database saving for it. The sender is
 * captured when the decorator is built. isFromSelf compares it with the current IM URI and then
 * with the user from the anonymous chat room cache. getSender fills in a missing sender from that
 * cache user.
 */
package com.nd.android.im.chatroom_sdk.impl.imsdk;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessageDecorator;
import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatUser;
import com.nd.sdp.imapp.fix.Hack;

public class ChatRoomMessageDecorator implements IMessageDecorator {

    private String mSender;

    public ChatRoomMessageDecorator(IMMessage src) {
        mSender = src.getSender();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean isFromSelf() {
        boolean result;
        // A message with no sender is treated as one the current user sent.
        if (mSender == null) {
            result = true;
        } else {
            result = mSender.equals(IMSDKGlobalVariable.getCurrentUri());
            if (!result) {
                // If the sender does not match the current URI, it can still be the current user's
                // chat room identity, so it is also compared with the cached user's id.
                IChatUser user = getCurrentUser();
                if (user != null) {
                    result = mSender.equals(user.getId());
                }
            }
        }
        return result;
    }

    @Override
    public boolean isSaveDb() {
        return false;
    }

    @Override
    public String getSender() {

        String result;

        // A missing sender is resolved from the cached user and stored in mSender, so later calls
        // return that id. If there is no cached user, the current URI is returned but not stored.
        if (mSender == null) {
            IChatUser user = getCurrentUser();
            if (user != null) {
                mSender = user.getId();
                result = mSender;
            } else {
                result = IMSDKGlobalVariable.getCurrentUri();
            }
        } else {
            result = mSender;
        }

        return result;
    }

    /**
     * Always uses the ANONYMOUS room type's manager, whatever room the message came from.
     */
    private IChatUser getCurrentUser() {
        ChatRoomManagerFactory factory = ChatRoomManagerFactory.INSTANCE;
        return factory.getChatRoomManager(ChatRoomType.ANONYMOUS).getCache().getMyDetail();
    }

}
