package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * A message whose text effect names its sender always shows the name.
 */
public class ForceShowNameStrategy implements IShowNameStrategy {
    @Override
    public boolean isShowName(ISDPMessage message) {
        return true;
    }
}
