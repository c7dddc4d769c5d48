/*
 * Maps "folder/xml" messages to the same ChatItemView_File view that FileViewCreator uses, so
 * folders and files share one row type. All messages of this type are accepted.
 */
package com.nd.module_im.im.widget.chat_listitem.viewcreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.im.widget.chat_listitem.ChatItemView_File;
import com.nd.sdp.imapp.fix.Hack;

public class FolderViewCreator extends BaseMessageViewCreator {

    public FolderViewCreator() {
        super("folder/xml");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View createView(Context context, boolean isSend) {
        return new ChatItemView_File(context, isSend);
    }

}
