package com.nd.module_im.viewInterface.chat.topMenu;

import java.util.List;

/**
 * 聊天主界面顶部菜单创建器
 */
public interface IChatTopMenuCreator {

    /**
     * 创建组件顶部菜单列表
     *
     * @return 组件菜单列表
     */
    public List<IChatTopMenu> create();
}
