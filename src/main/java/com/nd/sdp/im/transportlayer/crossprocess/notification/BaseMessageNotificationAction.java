/*
 * Base class for notification actions that carry one message. The constructor rejects a null
 * message, so a subclass's doAction can pass mMessage without checking it.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;

public abstract  class BaseMessageNotificationAction extends BaseNotificationAction {
    protected BaseSdpMessage mMessage;

    public BaseMessageNotificationAction(BaseSdpMessage message) {
        super();

        if (message == null) {
            throw new IllegalArgumentException("Message can not be null.");
        }

        this.mMessage = message;
    }
}
