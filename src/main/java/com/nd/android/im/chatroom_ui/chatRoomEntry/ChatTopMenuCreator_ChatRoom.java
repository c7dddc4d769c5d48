/*
 * Supplies the chat room's top-bar menu as a list holding a notice entry followed by a settings
 * entry.
 */
package com.nd.android.im.chatroom_ui.chatRoomEntry;

import com.nd.android.im.chatroom_ui.impl.NoticeTopMenu;
import com.nd.android.im.chatroom_ui.impl.SettingTopMenu;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenuCreator;

import java.util.ArrayList;
import java.util.List;

public class ChatTopMenuCreator_ChatRoom implements IChatTopMenuCreator {

    @Override
    public List<IChatTopMenu> create() {
        // A new list with new menu objects is built on every call, so one caller's changes never
        // reach another.
        List<IChatTopMenu> list = new ArrayList<>();
        list.add(new NoticeTopMenu());
        list.add(new SettingTopMenu());
        return list;
    }
}
