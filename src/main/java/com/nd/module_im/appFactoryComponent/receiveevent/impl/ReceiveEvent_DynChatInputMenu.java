/*
 * Adds an entry to the dynamic chat-input menu from event data. It checks type, icon, menu_name
 * and uri in turn, logs a warning and stops at the first one that is missing or invalid, and
 * registers the entry with DynamicBottomMenuManager only when all pass. Null data is ignored, and
 * the handler returns null in every case.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.viewInterface.chat.bottom.DynamicBottomMenuManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 增加底部动态Menu
 */
public class ReceiveEvent_DynChatInputMenu extends ReceiveEvent_Base {

    private static final String EVENT_ADD_CHAT_INPUT_MENU = "im_event_add_chat_input_menu";
    private static final String ADD_CHAT_BOTTOM_MENU = "addChatInputMenu";

    /**
     * Keys read from the event data; type and icon must hold Integer values, and menu_name and uri
     * must hold non-empty strings.
     */
    private static final String PARAM_TYPE = "type";
    private static final String PARAM_ICON = "icon";
    private static final String PARAM_MENU_NAME = "menu_name";
    private static final String PARAM_URI = "uri";

    public ReceiveEvent_DynChatInputMenu() {
        super(EVENT_ADD_CHAT_INPUT_MENU, ADD_CHAT_BOTTOM_MENU, false);
    }

    private MapScriptable addChatInputMenu(final Context context, MapScriptable data) {

        if(data != null) {
            if(!data.containsKey(PARAM_TYPE)) {
                Logger.w("ReceiveEvent_DynChatInputMenu", "type is null");
                return null;
            }

            // The cast from Object unboxes an Integer; a value of another type, such as a Long or
            // a String, throws ClassCastException instead of being logged.
            int chatType = (int)data.get(PARAM_TYPE);
            // Only chat types 1 and 2 are accepted; for example, 3 is logged as a type error and
            // nothing is added.
            if(chatType != 1 && chatType != 2) {
                Logger.w("ReceiveEvent_DynChatInputMenu", "type error " + chatType);
                return null;
            }

            if(!data.containsKey(PARAM_ICON)) {
                Logger.w("ReceiveEvent_DynChatInputMenu", "icon is null");
                return null;
            }

            // The icon value is taken as is, with no range check.
            int iconId = (int)data.get(PARAM_ICON);

            if(!data.containsKey(PARAM_MENU_NAME)) {
                Logger.w("ReceiveEvent_DynChatInputMenu", "menu name is null");
                return null;
            }

            String name = (String)data.get(PARAM_MENU_NAME);
            if(TextUtils.isEmpty(name)) {
                Logger.w("ReceiveEvent_DynChatInputMenu", "menu name is empty");
                return null;
            }

            if(!data.containsKey(PARAM_URI)) {
                Logger.w("ReceiveEvent_DynChatInputMenu", "uri is null");
                return null;
            }
            String uri = (String)data.get(PARAM_URI);
            if(TextUtils.isEmpty(uri)) {
                Logger.w("ReceiveEvent_DynChatInputMenu", "uri is empty");
                return null;
            }

            //添加到动态menu列表
            DynamicBottomMenuManager.INSTANCE.addDynamicMenu(chatType, iconId, name, uri);
        }

        return null;
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        return addChatInputMenu(context, data);
    }
}
