/*
 * Declares a prioritised factory that checks a message and supplies its notification object.
 */
package com.nd.android.im.extend.interfaces.notification;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public interface IMsgNotificationFactory {
    int getPriority();

    boolean isValid(ISDPMessage message);

    IMsgNotification get(ISDPMessage message);
}
