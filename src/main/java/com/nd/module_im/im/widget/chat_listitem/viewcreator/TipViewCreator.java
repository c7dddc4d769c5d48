/*
 * Builds rows for "ntf/json" messages as ChatListItemView_Tip views made from the context alone.
 * isSend is ignored, and every message of the type is accepted.
 */
package com.nd.module_im.im.widget.chat_listitem.viewcreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.im.widget.chat_listitem.ChatListItemView_Tip;
import com.nd.sdp.imapp.fix.Hack;

public class TipViewCreator extends BaseMessageViewCreator {

    public TipViewCreator() {
        super("ntf/json");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View createView(Context context, boolean isSend) {
        return new ChatListItemView_Tip(context);
    }

}
