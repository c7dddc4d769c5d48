package com.nd.smartcan.appfactory.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * Hears the system dialogs close (ACTION_CLOSE_SYSTEM_DIALOGS: the home key, recent apps or the
 * lock) and has the system event component send "event_system_home_on_click" with the reason.
 */
public class HomeBtnReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra(ProtocolConstant.SYSTEM_REASON);
        if (!TextUtils.equals(reason, ProtocolConstant.SYSTEM_HOME_KEY)
                && !TextUtils.equals(reason, ProtocolConstant.SYSTEM_RECENT_APPS)
                && !TextUtils.equals(reason, ProtocolConstant.SYSTEM_LOCK_APPS)) {
            return;
        }
        if (!AppFactory.instance().isInited()) {
            return;
        }
        ComponentBase component = AppFactory.instance().getComponent("KEY_APP_FACTORY_SystemEventCom_ID");
        if (component instanceof SystemEventCom) {
            ((SystemEventCom) component).onSwitchAppAsync(context, reason);
        }
    }
}
