package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * A person-to-person chat shows no sender names: there are only the two of them.
 */
public class P2PShowNameStrategy implements IShowNameStrategy {
    @Override
    public boolean isShowName(ISDPMessage message) {
        return false;
    }
}
