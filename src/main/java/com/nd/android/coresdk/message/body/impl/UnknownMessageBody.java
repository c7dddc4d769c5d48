/*
 * Fallback body with the content type unknown and all other BaseBody defaults.
 */
package com.nd.android.coresdk.message.body.impl;

import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>未知类型消息</p>
 */
public class UnknownMessageBody extends BaseBody {
    public UnknownMessageBody() {
        mContentType = "unknown";
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
