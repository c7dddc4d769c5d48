package com.nd.module_im.viewInterface.chat.topMenu;

import android.content.Context;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * An item of the chat page's top menu: its name, icon, sort key and what a click opens for the conversation.
 */
public interface IChatTopMenu {
    void onClick(Context context, IConversation conversation);

    String getSortName();

    String getName(Context context);

    int getICon();
}
