/*
 * Processor contract: run its business and report whether to store the message.
 */
package com.nd.android.coresdk.message.body.impl.systemMessageBody;

public interface ISysMsgProcessor {
    boolean needStore();

    void procBusiness();
}
