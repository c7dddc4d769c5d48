/*
 * Wraps a pluggable ISubViewCreator. Each createView call builds a new ChatItemView_Container for
 * the given direction and fills it with a sub view that the wrapped creator makes from the same
 * context and isSend. The content type is whatever the wrapped creator reports, and every message
 * is accepted.
 */
package com.nd.module_im.im.widget.chat_listitem.viewcreator;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.android.im.extend.interfaces.view.IMessageViewCreator;
import com.nd.android.im.extend.interfaces.view.ISubViewCreator;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Container;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class ContainerViewCreator implements IMessageViewCreator {
    /**
     * Fixed at construction and used by both createView and getSupportContentType. A null value
     * would fail on the first call to either method.
     */
    private final ISubViewCreator subViewCreator;

    public ContainerViewCreator(ISubViewCreator subViewCreator) {
        this.subViewCreator = subViewCreator;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View createView(Context context, boolean isSend) {
        ChatItemView_Container container =  new ChatItemView_Container(context, isSend);
        // The sub view is made with the same isSend as the container, so the inner content and the
        // outer row share one direction.
        container.setSubView(subViewCreator.createSubView(context, isSend));

        return container;
    }

    @NonNull
    @Override
    public String getSupportContentType() {
        // Read on every call instead of being cached, so this follows whatever the wrapped creator
        // returns at that moment.
        return subViewCreator.getContentType();
    }

    @Override
    public boolean isSupportMessage(ISDPMessage message) {
        return true;
    }
}
