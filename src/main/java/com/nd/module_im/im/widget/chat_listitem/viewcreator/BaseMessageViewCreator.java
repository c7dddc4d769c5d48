/*
 * Base for view creators that are picked by content type alone. A subclass passes its type string
 * to the constructor and implements createView. This class returns that type and accepts every
 * message without checking it.
 */
package com.nd.module_im.im.widget.chat_listitem.viewcreator;

import android.support.annotation.NonNull;

import com.nd.android.im.extend.interfaces.view.IMessageViewCreator;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public abstract class BaseMessageViewCreator implements IMessageViewCreator{
    private String contentType;

    public BaseMessageViewCreator(String contentType) {
        this.contentType = contentType;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean isSupportMessage(ISDPMessage message) {
        return true;
    }

    @NonNull
    @Override
    public String getSupportContentType() {
        return contentType;
    }
}
