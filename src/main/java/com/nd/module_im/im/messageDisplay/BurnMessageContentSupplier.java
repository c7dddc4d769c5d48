/*
 * Supplies the text for burn-after-reading messages: a fixed "sent" string for the current user's
 * messages, and a "received" string styled with chatlist_shake_color for incoming ones.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 阅后即焚类
 */
public abstract class BurnMessageContentSupplier extends  BaseMessageContentSupplier{

    /**
     * The branch never runs because Boolean.FALSE unboxes to false.
     */
    public BurnMessageContentSupplier() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected CharSequence getContent(Context context, ISDPMessage message) {
        // A null message yields null content.
        CharSequence content = null;
        if (message != null) {
            if (message.isFromSelf()) {
                content = context.getString(R.string.im_chat_conversation_burn_send);
            } else {
                content =  context.getString(R.string.im_chat_conversation_burn_receive);

                // The received string and its length are passed to IMStringUtils.getSpannedContent
                // with chatlist_shake_color to build the styled text.
                content = IMStringUtils.getSpannedContent(context, content.toString(), content.length(),
                        R.color.chatlist_shake_color, 0);
            }
        }

        return content;
    }
}
