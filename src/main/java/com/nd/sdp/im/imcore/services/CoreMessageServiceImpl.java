/*
 * Turns each message request into an operator object built with the stored context and enqueues
 * it, logging the local message id under the imcore tag. Every method returns as soon as its
 * operator is enqueued, without waiting for the core to act.
 */
package com.nd.sdp.im.imcore.services;

import android.content.Context;
import android.util.Log;

import com.nd.sdp.im.imcore.message.ISendMessage;
import com.nd.sdp.im.imcore.operator.AckMessage;
import com.nd.sdp.im.imcore.operator.BurnMessage;
import com.nd.sdp.im.imcore.operator.MarkReadConvMessage;
import com.nd.sdp.im.imcore.operator.RecallMessage;
import com.nd.sdp.im.imcore.operator.SendMessage;
import com.nd.sdp.im.imcore.operator.UpdateMessageFlag;
import com.nd.sdp.imapp.fix.Hack;

public class CoreMessageServiceImpl implements CoreMessageService {
    /**
     * Passed to every operator; never null after construction.
     */
    private Context context;

    public CoreMessageServiceImpl(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * 发送消息
     */
    @Override
    public void sendMessage(ISendMessage sendMessage) {
        // The message must not be null: the log line dereferences it before the operator is built,
        // so null throws NullPointerException, as in the other methods.
        Log.d("imcore", "send message:" + sendMessage.getLocalMsgID());
        new SendMessage(context, sendMessage).enqueue();
    }


    /**
     * 确认消息已到达
     */
    @Override
    public void ackMessage(ISendMessage sendMessage) {
        Log.d("imcore", "ackMessage:" + sendMessage.getLocalMsgID());
        new AckMessage(context, sendMessage).enqueue();
    }


    /**
     * mark conv as read
     */
    @Override
    public void markMessageRead(ISendMessage message) {
        // Only messages with a non-negative server id are marked read; an id of -1 makes the call
        // a no-op with nothing logged or enqueued.
        if (message.getMsgId() >= 0L) {
            Log.d("imcore", "markMessageRead:" + message.getLocalMsgID());
            new MarkReadConvMessage(context, message).enqueue();
        }

    }

    /**
     * 更新消息状态
     */
    @Override
    public void updateMessageFlag(ISendMessage message, int oldState) {
        Log.d("imcore", "updateMessageFlag:" + message.getLocalMsgID());
        // The int argument reaches UpdateMessageFlag unchanged as its third constructor argument.
        new UpdateMessageFlag(context, message, oldState).enqueue();
    }

    /**
     * 撤回消息
     */
    @Override
    public void recallMessage(ISendMessage message) {
        Log.d("imcore", "recallMessage:" + message.getLocalMsgID());
        new RecallMessage(context, message).enqueue();
    }

    /**
     * 燃烧消息
     */
    @Override
    public void burnMessage(ISendMessage message) {
        Log.d("imcore", "burnMessage:" + message.getLocalMsgID());
        new BurnMessage(context, message).enqueue();
    }

}
