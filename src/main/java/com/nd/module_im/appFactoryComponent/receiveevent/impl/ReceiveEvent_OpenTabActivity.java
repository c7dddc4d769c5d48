package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk._IMManager;

/**
 * The main tab page opened: the conversation list is read again, so that the chat tab's badge shows
 * the unread count at once.
 */
public class ReceiveEvent_OpenTabActivity extends ReceiveEvent_Base {

    public ReceiveEvent_OpenTabActivity() {
        super("event_send_open_tab_activity", "imOpenTabActivity", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        _IMManager.instance.notifyConversationListChanged();
        return null;
    }
}
