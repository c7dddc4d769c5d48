/*
 * Keeps one process-wide registry that maps each ChatTopMenuType to the creator producing the
 * menus above the chat input area. The constructor first fills the map with the four built-in
 * creators and then with creators declared in metadata. Because of that order, a metadata entry
 * for the same type replaces the built-in one, and the public registerChatTopMenuFactory can later
 * replace either. buildChatTopMenu looks up the type and asks its creator for a list.
 */
package com.nd.module_im.viewInterface.chat.topMenu;

import com.nd.android.coresdk.common.tools.MetaDataUtils;
import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenuCreator_BurnMsgGroup;
import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenuCreator_Group;
import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenuCreator_Person;
import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenuCreator_RecommandGroup;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 聊天输入区域顶部菜单管理器
 *
 * 功能描述：
 *     1. 管理注册聊天输入区域顶部菜单内容创建
 */
public final class ChatTopMenuManager {

    /**
     * ConcurrentHashMap lets registration and lookups happen on different threads, but it rejects
     * null keys and null values.
     */
    private Map<ChatTopMenuType, IChatTopMenuCreator> mFactoryMap = new ConcurrentHashMap<>();

    /**
     * volatile makes the double-checked locking in getInstance see a fully constructed instance.
     */
    private static volatile ChatTopMenuManager _instance = null;

    public static ChatTopMenuManager getInstance() {
        if (_instance == null) {
            synchronized (ChatTopMenuManager.class) {
                if (_instance == null) {
                    _instance = new ChatTopMenuManager();
                }
            }
        }
        return _instance;
    }

    private ChatTopMenuManager() {
        registerChatTopMenuFactory();
        registerMenuCreatorFromOtherComponent();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 注册外部模块自定义菜单
     */
    private void registerMenuCreatorFromOtherComponent() {
        // Wrappers are read from metadata under the key "im_chat_top_menu_creator". A wrapper that
        // returns a null type or a null creator would make put throw.
        List<IChatTopMenuCreatorWrapper> wrappers = new ArrayList<>(MetaDataUtils.initFromMetaData(
                "im_chat_top_menu_creator", IChatTopMenuCreatorWrapper.class));

        for (IChatTopMenuCreatorWrapper wrapper : wrappers) {
            mFactoryMap.put(wrapper.getType(), wrapper.getCreator());
        }
    }

    /**
     * 注册组件内部已实现菜单创建器
     */
    private void registerChatTopMenuFactory() {
        mFactoryMap.put(ChatTopMenuType.Person,             new ChatTopMenuCreator_Person());
        mFactoryMap.put(ChatTopMenuType.Group,              new ChatTopMenuCreator_Group());
        mFactoryMap.put(ChatTopMenuType.BurnMsgGroup,       new ChatTopMenuCreator_BurnMsgGroup());
        mFactoryMap.put(ChatTopMenuType.RecommendGroup,     new ChatTopMenuCreator_RecommandGroup());
    }

    /**
     * 注册其它类型菜单创建器
     *
     * @param type 会话类型
     * @param creator  对应会话类型菜单创建器
     */
    public void registerChatTopMenuFactory(ChatTopMenuType type, IChatTopMenuCreator creator) {
        // The null guard is needed because the map throws on a null key or value; a later call for
        // the same type replaces the earlier creator.
        if (type != null && creator != null) {
            mFactoryMap.put(type, creator);
        }
    }

    /**
     * 创建聊天顶部菜单
     *
     * @param type 会话类型
     */
    public List<IChatTopMenu> buildChatTopMenu(ChatTopMenuType type) {
        IChatTopMenuCreator creator = mFactoryMap.get(type);
        // Types with no creator, such as ChatRoom and CourseGroup when nothing registers them, get
        // a new empty list. A null type throws, because the map rejects null keys.
        return creator == null ? new ArrayList<IChatTopMenu>() : creator.create();
    }

}
