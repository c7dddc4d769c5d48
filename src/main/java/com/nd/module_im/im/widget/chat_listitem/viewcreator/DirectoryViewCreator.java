/*
 * Builds rows for "directory/xml" messages as ChatItemView_Directory views and passes the
 * sent/received flag through. BaseMessageViewCreator accepts every message of this type.
 */
package com.nd.module_im.im.widget.chat_listitem.viewcreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Directory;
import com.nd.sdp.imapp.fix.Hack;

public class DirectoryViewCreator extends BaseMessageViewCreator {

    public DirectoryViewCreator() {
        super("directory/xml");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View createView(Context context, boolean isSend) {
        return new ChatItemView_Directory(context, isSend);
    }
}
