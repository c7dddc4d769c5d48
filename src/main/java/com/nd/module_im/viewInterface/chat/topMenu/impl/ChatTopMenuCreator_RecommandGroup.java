/*
 * Builds a reduced group menu of only two entries, group files then group settings. It has no
 * notice or forum entry and checks no configuration flag.
 */
package com.nd.module_im.viewInterface.chat.topMenu.impl;

import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenuCreator;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class ChatTopMenuCreator_RecommandGroup implements IChatTopMenuCreator {
    public ChatTopMenuCreator_RecommandGroup() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<IChatTopMenu> create() {
        // Each call returns a new two-element list of new entry instances.
        List<IChatTopMenu> menuList = new ArrayList<>();
        menuList.add(new ChatTopMenu_GRP_File());
        menuList.add(new ChatTopMenu_GRP_Setting());
        return menuList;
    }
}
