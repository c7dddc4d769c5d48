/*
 * Builds rows for "stream/xml" messages as ChatItemView_PCFile views oriented by isSend. The base
 * class accepts every message of this type.
 */
package com.nd.module_im.im.widget.chat_listitem.viewcreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.im.widget.chat_listitem.ChatItemView_PCFile;
import com.nd.sdp.imapp.fix.Hack;

public class PCFileViewCreator extends BaseMessageViewCreator{

    public PCFileViewCreator() {
        super("stream/xml");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View createView(Context context, boolean isSend) {
        return new ChatItemView_PCFile(context, isSend);
    }
}
