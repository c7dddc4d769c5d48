/*
 * Builds ChatItemViewBurn_Video rows under the content type "video-burnAfterRead/xml". Unlike the
 * BaseMessageViewCreator subclasses, it checks each message and accepts one only when isBurn()
 * returns true.
 */
package com.nd.module_im.im.widget.chat_listitem.viewcreator;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.android.im.extend.interfaces.view.IMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.burn_item.ChatItemViewBurn_Video;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class BurnVideoViewCreator implements IMessageViewCreator {
    public BurnVideoViewCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View createView(Context context, boolean isSend) {
        return new ChatItemViewBurn_Video(context, isSend);
    }

    @Override
    public boolean isSupportMessage(ISDPMessage message) {
        // A message whose isBurn() is false is refused here even when its content type matches.
        // The message is dereferenced directly, so it must not be null.
        return message.isBurn();
    }

    @NonNull
    @Override
    public String getSupportContentType() {
        return "video-burnAfterRead/xml";
    }
}
