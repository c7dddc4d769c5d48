package com.nd.sdp.im.message_ext.rich_tip;

import android.content.Context;
import android.view.View;

import com.nd.android.im.extend.interfaces.view.IMessageViewCreator;
import com.nd.sdp.android.serviceloader.annotation.Service;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The chat page's view of a rich tip, the same on both sides of a conversation.
 */
@Service(IMessageViewCreator.class)
public class RichTipMessageViewCreator implements IMessageViewCreator {
    @Override
    public String getSupportContentType() {
        return RichTipBodyParser.CONTENT_TYPE;
    }

    @Override
    public boolean isSupportMessage(ISDPMessage message) {
        return true;
    }

    @Override
    public View createView(Context context, boolean isReceive) {
        return new RichTipMessageView(context);
    }
}
