package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * A group chat shows the names of the others' messages.
 */
public class GroupShowNameStrategy implements IShowNameStrategy {
    @Override
    public boolean isShowName(ISDPMessage message) {
        return !message.isFromSelf();
    }
}
