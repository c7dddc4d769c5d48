package com.nd.android.coresdk.conversation.interfaces;

import com.nd.android.coresdk.message.interfaces.IMessage;

/**
 * 消息观察者
 */
public interface IMessageObserver{

    /**
     * 消息发送
     * @param msg 消息
     */
    void onMessageSend(IMessage msg);
    /**
     * 消息接收
     * @param msg 消息
     */
    void onMessageReceived(IMessage msg);

    /**
     * 消息撤回
     * @param msg 消息
     */
    void onMessageRecalled(IMessage msg);

    /**
     * 消息标志位更改
     * @param msg 消息
     * @param oldFlag 原标志位
     * @param newFlag 新标志位
     * @param extra 附加信息
     */
    void onMessageFlagChanged(IMessage msg, int oldFlag, int newFlag, String extra);

    /**
     * @param msg 消息
     * @param opretator 删除者
     */
    void onMessageDeleted(IMessage msg, String opretator);
}
