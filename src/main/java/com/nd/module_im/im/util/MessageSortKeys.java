/*
 * Combines a message's view type, its direction and the font level into one integer key.
 */
package com.nd.module_im.im.util;

import com.nd.sdp.android.common.res.FontPref;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import com.nd.module_im.im.widget.chat_listitem.ChatItemViewFactory;

public class MessageSortKeys {

    public static int adjustForFontSize(int generalKey) {
        // At font level 1 the offset is 20000. computeSortKey gives a self-sent view type 5 the
        // key 20005 and another sender's the key 19995, and this method maps those back to 5 and
        // -5.
        int adjust = (FontPref.getFontStyleLevel() + 1) * 10000;
        return generalKey - adjust;
    }

    public static int computeSortKey(ISDPMessage message) {
        int generalKey = ChatItemViewFactory.instance.getViewType(message);
        int adjust = (FontPref.getFontStyleLevel() + 1) * 10000;
        int direction = message.isFromSelf() ? 1 : -1;
        return adjust + generalKey * direction;
    }

}
