/*
 * Sends messages whose body must be uploaded before the message itself goes out. sendMessage first
 * checks the network with the global context. With no network it sets status 2. Otherwise it sets
 * the sending status 1 and starts the body upload with an UploadCallBack. The callback keeps the
 * message and conversation and finishes the work: on success it stores the message and sends it
 * through the IMCore message service, and on failure it sets the same status 2 used for no
 * network.
 */
package com.nd.android.coresdk.message.messageSender.impl;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.body.interfaces.IUploadBody;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessage;
import com.nd.android.coresdk.message.messageSender.IMessageSender;
import com.nd.sdp.im.common.utils.network.NetworkUtils;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 先上传消息体，上传成功后再发送消息的发送器
 */
public class TransmitMessageSender implements IMessageSender {
    protected static final String TAG = "TransmitMessageSender";

    public TransmitMessageSender() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void sendMessage(@NonNull IMMessage message, @NonNull IMConversationImpl conversationImpl) {
        if (!NetworkUtils.isNetworkAvaiable(IMSDKGlobalVariable.getContext())) {
            IMSDKMessageUtils.setStatusAndNotify(2, message, conversationImpl);
        } else {
            // 设置当前状态为发送中
            IMSDKMessageUtils.setStatusAndNotify(1, message, conversationImpl);
            ((IUploadBody) message.getBody()).upload(new UploadCallBack(message, conversationImpl));
        }
    }

    public static class UploadCallBack implements IUploadBody.IUploadCallBack {

        private final IMMessage message;

        private final IMConversationImpl conversation;

        UploadCallBack(IMMessage message, IMConversationImpl conversation) {
            this.message = message;
            this.conversation = conversation;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onSuccess() {
            // saveOrUpdate runs before the send call, so the database already holds the message as
            // it stands after the upload when the service receives it.
            MessageDbOperator.saveOrUpdate(message);
            IMCore.instance.getMessageService().sendMessage(message);
        }

        @Override
        public void onFail(Throwable e) {
            IMSDKMessageUtils.setStatusAndNotify(2, message, conversation);
        }

        /**
         * Exposes the held message through the IMessage interface.
         */
        public IMessage getMessage() {
            return message;
        }
    }
}
