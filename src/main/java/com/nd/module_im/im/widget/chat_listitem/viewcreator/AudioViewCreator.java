/*
 * Builds the chat list row for messages of content type "audio/xml" as a ChatItemView_Audio, which
 * takes the sent/received flag. BaseMessageViewCreator supplies the type and accepts every
 * message.
 */
package com.nd.module_im.im.widget.chat_listitem.viewcreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.sdp.imapp.fix.Hack;

public class AudioViewCreator extends BaseMessageViewCreator{

    public AudioViewCreator() {
        super("audio/xml");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View createView(Context context, boolean isSend) {
        return new ChatItemView_Audio(context, isSend);
    }
}
