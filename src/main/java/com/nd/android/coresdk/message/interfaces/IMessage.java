package com.nd.android.coresdk.message.interfaces;

import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.config.MessageConfig;
import com.nd.android.coresdk.message.ext.MessageExt;

/** A message of the core SDK: its body, sender, state and extension values; ordered by time. */
public interface IMessage extends Comparable<IMessage> {
    String getLocalMsgID();

    String getConversationId();

    long getMsgId();

    long getTime();

    String getSender();

    int getStatus();

    int getFlag();

    boolean isRead();

    String getContentType();

    IMessageBody getBody();

    MessageConfig getConfig();

    void setConfig(MessageConfig config);

    String getExtValue(String key);

    void addExt(MessageExt messageExt);
}
