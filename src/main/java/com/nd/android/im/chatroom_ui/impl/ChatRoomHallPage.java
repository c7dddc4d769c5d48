/*
 * Registers the chat room hall as an app-factory component page. getPage returns a wrapper naming
 * the anonymous hall activity class. goPage starts the hall directly, using a room type parsed
 * from the page URI parameters.
 */
package com.nd.android.im.chatroom_ui.impl;

import android.content.Context;

import com.nd.android.im.chatroom_ui.view.activity.hall.ChatroomHallBaseActivity;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Base;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

/**
 * Component page that opens the chat room hall.
 */
public class ChatRoomHallPage extends CompPage_Base {

    @Override
    public String getPageName() {
        return "chat_room_hall";
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return new PageWrapper("com.nd.android.im.chatroom_ui.view.activity.hall.ChatroomHallActivity_Anonymous");
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if (context == null || pageUri == null)
            return;
        Map<String, String> param = pageUri.getParam();
        // A URI with no parameters opens the hall with room type 0, the same default the hall
        // event receiver uses.
        int roomType = param == null ? 0 : CommonUtils.getIntFromMap(param, "roomType");

        ChatroomHallBaseActivity.startHall(context, roomType);
    }
}
