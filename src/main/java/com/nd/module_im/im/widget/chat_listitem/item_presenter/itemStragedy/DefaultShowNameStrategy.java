package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

import com.nd.module_im.im.util.MessageUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Any other chat shows a name where the message needs one (see MessageUtils.needShowName).
 */
public class DefaultShowNameStrategy implements IShowNameStrategy {
    @Override
    public boolean isShowName(ISDPMessage message) {
        return MessageUtils.needShowName(message);
    }
}
