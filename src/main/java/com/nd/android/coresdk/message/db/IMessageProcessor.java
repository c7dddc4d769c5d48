package com.nd.android.coresdk.message.db;

import com.nd.android.coresdk.message.impl.IMMessage;

/** Works on each message read from the database; returns the message to go on with. */
public interface IMessageProcessor {
    IMMessage process(IMMessage message);
}
