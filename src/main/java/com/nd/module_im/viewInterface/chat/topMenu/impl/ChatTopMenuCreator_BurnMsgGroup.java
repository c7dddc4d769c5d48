/*
 * Builds the top-menu entries for a chat page: group notice, then group forum if that feature is
 * on, then group settings. Unlike the group creator in this package, it adds no group file entry.
 */
package com.nd.module_im.viewInterface.chat.topMenu.impl;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenuCreator;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class ChatTopMenuCreator_BurnMsgGroup implements IChatTopMenuCreator {
    public ChatTopMenuCreator_BurnMsgGroup() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<IChatTopMenu> create() {
        List<IChatTopMenu> menuList = new ArrayList<>();
        menuList.add(new ChatTopMenu_GRP_Notice());
        // The forum entry depends on a global config flag, so one conversation type can show two
        // or three entries.
        if (IMComConfig.isHasGroupForum()) {
            menuList.add(new ChatTopMenu_GRP_Forum());
        }
        menuList.add(new ChatTopMenu_GRP_Setting());
        return menuList;
    }
}
