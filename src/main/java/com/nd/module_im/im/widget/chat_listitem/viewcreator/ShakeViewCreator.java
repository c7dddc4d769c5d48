/*
 * Builds rows for "ctl/json" messages as ChatItemView_Shake views oriented by isSend. The base
 * class accepts every message of this type.
 */
package com.nd.module_im.im.widget.chat_listitem.viewcreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Shake;
import com.nd.sdp.imapp.fix.Hack;

public class ShakeViewCreator extends BaseMessageViewCreator {

    public ShakeViewCreator() {
        super("ctl/json");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View createView(Context context, boolean isSend) {
        return new ChatItemView_Shake(context, isSend);
    }
}
