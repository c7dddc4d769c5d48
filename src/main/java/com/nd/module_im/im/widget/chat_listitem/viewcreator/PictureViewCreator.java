/*
 * Builds rows for "img/xml" messages as ChatItemView_Picture views oriented by isSend. The base
 * class accepts every message of this type.
 */
package com.nd.module_im.im.widget.chat_listitem.viewcreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Picture;
import com.nd.sdp.imapp.fix.Hack;

public class PictureViewCreator extends BaseMessageViewCreator {

    public PictureViewCreator() {
        super("img/xml");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View createView(Context context, boolean isSend) {
        return new ChatItemView_Picture(context, isSend);
    }
}
