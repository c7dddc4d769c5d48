/*
 * Builds ChatItemView_EffectText rows for "text/plain" messages that carry a text effect.
 * TextViewCreator reports the same content type; the difference is isSupportMessage, which
 * inspects the message's MessageHeader_Blink.
 */
package com.nd.module_im.im.widget.chat_listitem.viewcreator;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.android.im.extend.interfaces.view.IMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_EffectText;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.texteffect.bean.EffectType;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_Blink;

public class EffectTextViewCreator implements IMessageViewCreator {

    public EffectTextViewCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View createView(Context context, boolean isSend) {
        return new ChatItemView_EffectText(context, isSend);
    }

    @Override
    public boolean isSupportMessage(ISDPMessage message) {
        MessageHeader_Blink header = message.getHeader(MessageHeader_Blink.class);
        // A message qualifies only when the header exists, reports itself valid, and has a code
        // other than EffectType.NORMAL's value. A missing header, an invalid header or a normal
        // code each gives false.
        return null != header && header.isValid() && header.getCode() != EffectType.NORMAL.getValue();
    }

    @NonNull
    @Override
    public String getSupportContentType() {
        return "text/plain";
    }
}
