/*
 * Supplies an empty top-menu entry list, so a chat page using this creator shows no top-menu
 * entries.
 */
package com.nd.module_im.viewInterface.chat.topMenu.impl;

import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenuCreator;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class ChatTopMenuCreator_Empty implements IChatTopMenuCreator {
    public ChatTopMenuCreator_Empty() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<IChatTopMenu> create() {
        // Each call returns a new list, so a caller that adds to it does not affect later calls.
        return new ArrayList<>();
    }
}
