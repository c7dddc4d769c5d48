/*
 * Builds the top-menu entries for a group chat: notice, then forum if the group forum feature is
 * enabled, then files and settings. The position of each entry in the list follows the order of
 * the add calls.
 */
package com.nd.module_im.viewInterface.chat.topMenu.impl;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenuCreator;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class ChatTopMenuCreator_Group implements IChatTopMenuCreator {
    public ChatTopMenuCreator_Group() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<IChatTopMenu> create() {
        List<IChatTopMenu> menuList = new ArrayList<>();
        menuList.add(new ChatTopMenu_GRP_Notice());
        // With the forum flag off, the list has three entries and files directly follow notice.
        if (IMComConfig.isHasGroupForum()) {
            menuList.add(new ChatTopMenu_GRP_Forum());
        }
        menuList.add(new ChatTopMenu_GRP_File());
        menuList.add(new ChatTopMenu_GRP_Setting());
        return menuList;
    }
}
