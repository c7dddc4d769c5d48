/*
 * Decides whether a chat room message item shows the sender's name: it is hidden for the current
 * user's own messages and shown for everyone else's.
 */
package com.nd.android.im.chatroom_ui.impl;

import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.IShowNameStrategy;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class ChatRoomShowNameStrategy implements IShowNameStrategy {
    public ChatRoomShowNameStrategy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 自己发的消息不显示名字，其他人都显示
     */
    @Override
    public boolean isShowName(ISDPMessage message) {
        return !message.isFromSelf();
    }
}
