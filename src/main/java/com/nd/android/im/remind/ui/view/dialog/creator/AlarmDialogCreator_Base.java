package com.nd.android.im.remind.ui.view.dialog.creator;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.ui.view.dialog.AlarmRemindDialog;

/**
 * Makes the alarm dialog for where it shows: its gravity, in a window over other apps.
 */
public abstract class AlarmDialogCreator_Base {

    public abstract int getGravityType();

    @SuppressWarnings("deprecation")
    public int getWindowsType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }

    public AlarmRemindDialog createDialog(Context pContext, BaseReceiveAlarm pAlarm) {
        return new AlarmRemindDialog(pContext, pAlarm, getGravityType(), getWindowsType());
    }
}
