/*
 * Row for messages no other item type recognises. It keeps the tip layout but shows a fixed string
 * resource instead of loading content, and still applies the message's time divider; no stream is
 * started.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.app.factory.tbdx.R;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 无法识别的消息使用该item
 */
public class ChatListItemView_Unknown extends ChatListItemView_Tip {

    public ChatListItemView_Unknown(Context context) {
        super(context);
    }

    @Override
    public void setData(@NonNull ISDPMessage message) {
        this.message = message;
        contentView.setText(R.string.im_chat_unknown_message);
        timeDivider.setData(message);
    }
}
