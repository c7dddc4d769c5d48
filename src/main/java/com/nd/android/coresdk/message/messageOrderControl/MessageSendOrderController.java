/*
 * Sends a conversation's messages, holding those whose config asks for in-order sending in one
 * FIFO queue per content type, so a message goes to a sender only once it becomes the head of its
 * queue. sendMessage routes each message either straight to a sender or through enqueueInOrder.
 * sendNext removes a finished head, may re-stamp the times of the rest, and sends the new head.
 * deleteMessage drops a message without sending anything. Queue updates that must agree with each
 * other (remove plus peek, empty check plus add, dropping an empty queue) run under a lock on the
 * shared OrderedMessage, while the actual sending happens outside that lock.
 */
package com.nd.android.coresdk.message.messageOrderControl;

import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.body.impl.BaseBody;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.body.interfaces.IUploadBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageSender.IMessageSender;
import com.nd.android.coresdk.message.messageSender.impl.DefaultMessageSender;
import com.nd.android.coresdk.message.messageSender.impl.TransmitMessageSender;
import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.ConcurrentLinkedQueue;

//僅針對需要順序發送的消息
public class MessageSendOrderController {
    private final IMConversationImpl conversation;
    /**
     * Maps each content type to its queue, and is also the lock object for every compound queue
     * update in this class.
     */
    private final OrderedMessage orderedMessages = new OrderedMessage();

    public MessageSendOrderController(@NonNull IMConversationImpl conversation) {
        this.conversation = conversation;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @param message 要發送的消息
     */
    public void sendMessage(@NonNull IMMessage message) {
        if (message == null) {
            return;
        }
        if (message.getConfig().isSendInOrder()) {
            enqueueInOrder(message);
        } else {
            sendThroughSender(message);
        }
    }

    /**
     * Removes `message` from its content-type queue and sends whatever is now at the head. It does
     * nothing for messages not marked send-in-order or with a null content type, because getQueue
     * returns null for the latter.
     */
    public void sendNext(IMMessage message) {
        if (message != null && message.getConfig().isSendInOrder()) {
            String contentType = message.getContentType();
            ConcurrentLinkedQueue<IMMessage> messages = orderedMessages.getQueue(contentType);
            if (messages != null) {
                IMMessage next;
                synchronized (orderedMessages) {
                    // Remove and peek share the lock with enqueueInOrder. A concurrent enqueue
                    // therefore either lands before the peek and is sent here, or finds the queue
                    // dropped and starts a fresh one that it sends itself.
                    messages.remove(message);
                    next = messages.peek();
                    if (next == null) {
                        orderedMessages.remove(contentType);
                    }
                }
                if (next != null) {
                    Log.d("MessageSendOrderControl", "now:" + message.getMsgId() +",status:"+message.getStatus()+",next:" + next.getMsgId());
                    // When the finished message has status 3, every message still queued gets a
                    // time one step after the previous one, including `next`, which peek left in
                    // place. For example, a finished time of 1000 with two queued messages gives
                    // 1001 and 1002, in queue order.
                    if(message.getStatus() == 3){
                        long time = message.getTime();
                        Object[]array = messages.toArray();
                        for (Object o : array) {
                            time += 1;
                            ((IMMessage)o).setTime(time);
                        }
                    }
                    Log.d("MessageSendOrderControl","next.getTime():"+next.getTime()+",currentTime:"+message.getTime());
                    sendThroughSender(next);
                }
            }
        }
    }

    public void deleteMessage(IMMessage message) {
        if (message != null && message.getConfig().isSendInOrder()) {
            String contentType = message.getContentType();
            ConcurrentLinkedQueue<IMMessage> messages = orderedMessages.getQueue(contentType);
            if (messages != null) {
                synchronized (orderedMessages) {
                    messages.remove(message);
                    if (messages.isEmpty()) {
                        orderedMessages.remove(contentType);
                    }
                }
            }
        }
    }

    public void clear(){
        orderedMessages.clear();
    }

    /**
     * 按顺序添加队列，有发起发送
     *
     * @param message    要发送的消息
     */
    private void enqueueInOrder(@NonNull IMMessage message) {
        // getQueue creates a missing queue, so null here only comes from a null content type, and
        // such a message is sent at once without ordering.
        ConcurrentLinkedQueue<IMMessage > queue = orderedMessages.getQueue(message.getContentType());
        if(queue == null) {
            sendThroughSender(message);
        }else {
            // The status is set to 1 and announced before queueing, even when the message then
            // waits behind others.
            IMSDKMessageUtils.setStatusAndNotify(1, message, conversation);
            boolean sendNow = false;
            synchronized (orderedMessages) {
                // Fetched again under the lock, as sendNext may have dropped the queue meanwhile.
                queue = orderedMessages.getQueue(message.getContentType());
                // An empty queue means nothing of this type is in flight, so this message becomes
                // the head and is sent now. Otherwise it waits for sendNext, and a message already
                // queued is not added twice.
                if (queue.isEmpty()) {
                    queue.add(message);
                    sendNow = true;
                } else {
                    if (!queue.contains(message)) {
                        queue.add(message);
                    }
                }
            }
            if (sendNow) {
                Log.d("MessageSendOrderControl", "next:" + message.getMsgId());
                sendThroughSender(message);
            }
        }
    }

    /**
     * Uses the sender carried by a BaseBody when it has one. Otherwise it creates a new
     * TransmitMessageSender for upload bodies, or a new DefaultMessageSender for everything else.
     */
    private void sendThroughSender(@NonNull IMMessage message) {
        //发送
        IMessageBody body = message.getBody();
        IMessageSender sender = null;

        if(body instanceof BaseBody){
            BaseBody baseBody = (BaseBody)body;
            sender = baseBody.getSender();
        }

        if(sender == null) {
            if (body instanceof IUploadBody) {
                sender = new TransmitMessageSender();
            } else {
                sender = new DefaultMessageSender();
            }
        }

        sender.sendMessage(message, conversation);
    }
}
