/*
 * Builds rows for "text/plain" messages as ChatItemView_Text views oriented by isSend. It shares
 * this type with EffectTextViewCreator but accepts every message, with no header check.
 */
package com.nd.module_im.im.widget.chat_listitem.viewcreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Text;
import com.nd.sdp.imapp.fix.Hack;

public class TextViewCreator extends BaseMessageViewCreator {

    public TextViewCreator() {
        super("text/plain");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View createView(Context context, boolean isSend){
        return new ChatItemView_Text(context, isSend);
    }
}
