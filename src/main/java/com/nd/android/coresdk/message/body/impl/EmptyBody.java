/*
 * Stands for a message with no body. It implements IMessageBody directly rather than extending
 * BaseBody, reports the content type empty, and returns empty strings, not null, for encode,
 * search text and content.
 */
package com.nd.android.coresdk.message.body.impl;

import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 空消息
 */
public class EmptyBody implements IMessageBody {

    public EmptyBody() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getContentType() {
        return "empty";
    }

    @Override
    public String encode() {
        return "";
    }

    @Override
    public String getSearchText() {
        return "";
    }

    @Override
    public String getContent() {
        return "";
    }
}
