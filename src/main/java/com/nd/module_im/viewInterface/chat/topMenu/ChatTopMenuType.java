/*
 * Kinds of chat used as keys for picking a top-menu creator; ChatRoom and CourseGroup have no
 * built-in creator.
 */
package com.nd.module_im.viewInterface.chat.topMenu;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 聊天主界面顶部菜单类型
 */
public enum  ChatTopMenuType {
    Person, Group, BurnMsgGroup, ChatRoom, RecommendGroup, CourseGroup;

    ChatTopMenuType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
