/*
 * Builds rows for messages of content type "associate/xml" as ChatItemView_MultiForward views
 * oriented by isSend. The base class accepts every message of that type.
 */
package com.nd.module_im.im.widget.chat_listitem.viewcreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.im.widget.chat_listitem.ChatItemView_MultiForward;
import com.nd.sdp.imapp.fix.Hack;

public class MultiForwardViewCreator extends BaseMessageViewCreator {

    public MultiForwardViewCreator() {
        super("associate/xml");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View createView(Context context, boolean isSend) {
        return new ChatItemView_MultiForward(context, isSend);
    }

}
