package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk._IMManager;

/**
 * The app's language changed: the conversation list is read again, so its texts show in the new
 * language.
 */
public class ReceiveEvent_AppLanguageChanged extends ReceiveEvent_Base {

    public ReceiveEvent_AppLanguageChanged() {
        super("event_app_language_changed", "imAppLanguageChanged", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        _IMManager.instance.notifyConversationListChanged();
        return null;
    }
}
