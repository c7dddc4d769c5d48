/*
 * Holds the content type that every body parser shares: each subclass passes a fixed type string
 * to the constructor, stamps parsed bodies with it through mContentType, and callers read it back
 * through getContentType.
 */
package com.nd.android.coresdk.message.parser.impl;

import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.parser.interfaces.IBodyParser;
import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseBodyParser<T extends IMessageBody> implements IBodyParser<T> {

    protected String mContentType;

    public BaseBodyParser(String contentType) {
        mContentType = contentType;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getContentType() {
        return mContentType;
    }
}
