package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.common.utils.ChatActivityJumpUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Another module opens a chat (data: id or uid, and the chat's other parameters).
 */
public class ReceiveEvent_ChatPage extends ReceiveEvent_Base {

    public ReceiveEvent_ChatPage() {
        super("", "chatPage", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        if (data != null) {
            ChatActivityJumpUtils.getInstance().gotoChatActivityFromOtherModule(context, data);
        }
        return null;
    }
}
