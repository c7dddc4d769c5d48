/*
 * Holds the optional IM UI plugins as an enum singleton. The constructor instantiates the chat
 * room and social dynamic entry classes by name and keeps those that were created. init then
 * passes the application context to each kept plugin, chat room first.
 */
package com.nd.module_im.appFactoryComponent.plugin;

import android.content.Context;

import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * IM-UI通用插件管理类
 */
public enum IMUIPluginManager {
    INSTANCE;

    static final String PLUGIN_CHAT_ROOM = "com.nd.android.im.chatroom_ui.chatRoomEntry.ChatRoomFunction";
    static final String PLUGIN_SOCIAL_DYNAMIC = "com.nd.module_im.social_dynamic.SocialDynamicPlugin";

    private List<IIMPluginUIEntry> mEntryList = new ArrayList<>();

    IMUIPluginManager() {
        // A null result leaves that plugin out, so init never calls a plugin that was not created.
        IIMPluginUIEntry chatRoomEntry = (IIMPluginUIEntry) ReflectUtils.createInstanceByName(PLUGIN_CHAT_ROOM);
        if (chatRoomEntry != null) {
            mEntryList.add(chatRoomEntry);
        }

        IIMPluginUIEntry socialDynamicEntry = (IIMPluginUIEntry) ReflectUtils.createInstanceByName(PLUGIN_SOCIAL_DYNAMIC);
        if (socialDynamicEntry != null) {
            mEntryList.add(socialDynamicEntry);
        }
        // 永不执行，仅保留对Hack类的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void init(Context applicationContext) {
        for (IIMPluginUIEntry plugin : mEntryList) {
            plugin.init(applicationContext);
        }
    }
}
