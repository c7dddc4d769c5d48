package com.nd.hy.android.error.log.util;

import com.nd.hy.android.error.log.model.RequestMessage;
import com.nd.hy.android.error.log.model.ResourceMessage;
import com.nd.hy.android.error.log.model.ResourceType;

/**
 * Builds the parts of an error report.
 */
public class MessageBuilder {

    public static ResourceMessage buildResourceMessage(ResourceType type, String title, String id, String url) {
        ResourceMessage message = new ResourceMessage();
        message.type = type;
        message.title = title;
        message.id = id;
        message.url = url;
        return message;
    }

    public static RequestMessage buildRequestMessage(String url, String method, String header, String body) {
        RequestMessage message = new RequestMessage();
        message.url = url;
        message.method = method;
        message.header = header;
        message.body = body;
        return message;
    }
}
