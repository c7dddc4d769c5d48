/*
 * Wraps a core-SDK ForwardMessageItem so callers can read and set a forwarded message's fields.
 * Every accessor delegates to that single item, which holds all the state. getMessage and
 * setMessage convert between ISDPMessage and the core message, and getForwardMessage hands back
 * the item itself for building associate messages.
 */
package nd.sdp.android.im.sdk.im.message;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.message.forward.ForwardMessageItem;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/**
 * 封装转发消息
 */
public class ForwardMessage implements Serializable{


    private ForwardMessageItem forwardMessageItem;

    public  ForwardMessage(@NonNull ForwardMessageItem item){
        forwardMessageItem = item;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Starts with an empty item, so the getters return ForwardMessageItem's own defaults until the
     * setters are called.
     */
    public ForwardMessage(){
        forwardMessageItem = new ForwardMessageItem();
    }

    /**
     * 获取消息体
     */
    public ISDPMessage getMessage() {
        // MessageFactory.createAssociateMessage treats a null result here as an entry with no
        // embedded message and rebuilds it from the custom type, conversation id, content, time,
        // id and sender.
        return MessageTransfer.translate(forwardMessageItem.getMessage());
    }

    /**
     * 获取自定义type
     */
    public String getCustomType() {
        return forwardMessageItem.getCustomType();
    }

    /**
     * 设置消息体
     */
    public void setMessage(ISDPMessage sdpMessage) {
        // Only SDPMessageImpl is accepted; any other ISDPMessage implementation fails here with a
        // ClassCastException.
        forwardMessageItem.setMessage(((SDPMessageImpl)sdpMessage).getMessage());
    }


    /**
     * 获取发送者Uri
     */
    public String getSender() {
        return forwardMessageItem.getSender();
    }

    /**
     * 设置发送者Uri
     */
    public void setSender(String sender) {
        forwardMessageItem.setSender(sender);
    }

    /**
     * 获取消息id
     */
    public long getMsgId() {
        return forwardMessageItem.getMsgId();
    }

    /**
     * 设置消息id
     */
    public void setMsgId(long msgId) {
        forwardMessageItem.setMsgId(msgId);
    }

    /**
     * 获取会话id
     */
    public String getConversationId() {
        return forwardMessageItem.getConversationId();
    }

    /**
     * 设置会话id
     */
    public void setConversationId(String conversationId) {
        forwardMessageItem.setConversationId(conversationId);
    }

    /**
     * 获取时间
     */
    public long getTime() {
        return forwardMessageItem.getTime();
    }

    /**
     * 设置时间
     */
    public void setTime(long time) {
        forwardMessageItem.setTime(time);
    }

    public String getContent() {
        return forwardMessageItem.getContent();
    }

    public void setContent(String content) {
        forwardMessageItem.setContent(content);
    }

    public void setCustomType(String customType) {
        forwardMessageItem.setCustomType(customType);
    }

    /**
     * Returns the wrapped item itself, so changes made through it are seen by this wrapper.
     */
    public ForwardMessageItem getForwardMessage() {
        return forwardMessageItem;
    }
}
