package com.nd.android.im.remind.appFactory.event.impl;

import android.content.Context;

import com.nd.android.im.remind.ui.view.dialog.AlarmDialogManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The app's language changed: an open alarm dialog is closed and shown again, in the new language.
 */
public class ReceiveEvent_AppLanguageChanged extends ReceiveEvent_Base {

    public ReceiveEvent_AppLanguageChanged() {
        super(AppFactory.EVENT_APP_LANGUAGE_CHANGED, "remindAppLanguageChanged", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        AlarmDialogManager.INSTANCE.hide();
        AlarmDialogManager.INSTANCE.show(context);
        return null;
    }
}
