package com.nd.android.coresdk.message.interfaces;

/** Decides for a message where its conversation has its own rules (a chat room's messages). */
public interface IMessageDecorator {
    String getSender();

    boolean isFromSelf();

    boolean isSaveDb();
}
