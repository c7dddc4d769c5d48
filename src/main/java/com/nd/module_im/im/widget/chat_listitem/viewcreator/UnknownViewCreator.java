/*
 * Reports the content type "unknown" and builds a ChatListItemView_Unknown from the context alone,
 * so direction is ignored. Like the other BaseMessageViewCreator subclasses, it accepts any
 * message.
 */
package com.nd.module_im.im.widget.chat_listitem.viewcreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.im.widget.chat_listitem.ChatListItemView_Unknown;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 无法识别的消息类型展示
 *
 */
public class UnknownViewCreator extends BaseMessageViewCreator {

    public UnknownViewCreator() {
        super("unknown");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View createView(Context context, boolean isSend) {
        return new ChatListItemView_Unknown(context);
    }

}
