package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.common.utils.ChatActivityJumpUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Opens the IM's contacts page, with a back button.
 */
public class ReceiveEvent_GoContact extends ReceiveEvent_Base {

    public ReceiveEvent_GoContact() {
        super("", "goContact", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        ChatActivityJumpUtils.getInstance().gotoContactActivity(context, true);
        return null;
    }
}
