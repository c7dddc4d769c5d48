/*
 * Plain text message whose raw content serves as both search and recall text; setBurn switches its
 * content type to text-burn/plain.
 */
package com.nd.android.coresdk.message.body.impl;

import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>文本消息</p>
 */
public class TextMessageBody extends BaseBody {
    public TextMessageBody() {
        mContentType = "text/plain";
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getSearchText() {
        return mContent;
    }

    @Override
    public String getRecallMsg() {
        return mContent;
    }

    public void setBurn() {
        mContentType = "text-burn/plain";
    }
}
