/*
 * Builds the four top-menu entries for a one-to-one chat, always in the same order: history,
 * pictures, files and settings. No configuration flag affects the list.
 */
package com.nd.module_im.viewInterface.chat.topMenu.impl;

import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenuCreator;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class ChatTopMenuCreator_Person implements IChatTopMenuCreator {
    public ChatTopMenuCreator_Person() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<IChatTopMenu> create() {
        // Each call creates new entry instances in a new list, so no entry object is shared
        // between callers.
        List<IChatTopMenu> menuList = new ArrayList<>();
        menuList.add(new ChatTopMenu_P2P_History());
        menuList.add(new ChatTopMenu_P2P_Picture());
        menuList.add(new ChatTopMenu_P2P_File());
        menuList.add(new ChatTopMenu_P2P_Setting());
        return menuList;
    }
}
