/*
 * Builds rows for "link/xml" messages as ChatItemView_Link views oriented by isSend. The base
 * class accepts every message of this type.
 */
package com.nd.module_im.im.widget.chat_listitem.viewcreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Link;
import com.nd.sdp.imapp.fix.Hack;

public class LinkViewCreator extends BaseMessageViewCreator {

    public LinkViewCreator() {
        super("link/xml");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View createView(Context context, boolean isSend) {
        return new ChatItemView_Link(context, isSend);
    }
}
