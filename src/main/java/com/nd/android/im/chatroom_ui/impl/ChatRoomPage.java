/*
 * Registers the chat room as an app-factory component page. getPage wraps the general chat
 * activity class. goPage reads the conversation id, room id and room type from the URI parameters
 * and opens the room through ChatRoomLauncher.
 */
package com.nd.android.im.chatroom_ui.impl;

import android.content.Context;

import com.nd.android.im.chatroom_ui.view.activity.room.ChatRoomLauncher;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Base;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

/**
 * Component page that opens a chat room.
 */
public class ChatRoomPage extends CompPage_Base {

    @Override
    public String getPageName() {
        return "chat_room";
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return new PageWrapper("com.nd.module_im.im.activity.ChatActivity");
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if (context == null || pageUri == null) {
            return;
        }
        Map<String, String> param = pageUri.getParam();
        // A URI without parameters defaults the room type to 0.
        int roomType = param == null ? 0 : CommonUtils.getIntFromMap(param, "roomType");
        ChatRoomLauncher.openChatRoom(context, CommonUtils.getStringFromMap(param, "convId"), CommonUtils.getStringFromMap(param, "roomId"), roomType);
    }
}
