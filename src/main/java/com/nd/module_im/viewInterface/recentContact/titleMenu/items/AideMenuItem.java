/*
 * Entry under key "aide". A click opens a chat screen hosted by ChatFragment_FileAssistant for a
 * fixed id string, with an empty display name.
 */
package com.nd.module_im.viewInterface.recentContact.titleMenu.items;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.fragment.ChatFragment_FileAssistant;

public class AideMenuItem extends BaseMenuItem {
    @Override
    public String getKey() {
        return "aide";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.im_chat_file_assistant);
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_list_icon_computer;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void onClick(Context context) {
        // A null context does nothing. This is the only entry registered by TitleMenuManager that
        // fires no event on click.
        if (context != null) {
            context.startActivity(ActivityUtil.getChatIntent(context,
                    "281474976720003",
                    null,
                    "",
                    ChatFragment_FileAssistant.class));
        }
    }
}
