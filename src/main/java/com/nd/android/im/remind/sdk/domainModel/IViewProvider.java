package com.nd.android.im.remind.sdk.domainModel;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.android.im.remind.sdk.domainModel.alarm.IAlarm;
import com.nd.android.im.remind.ui.view.AlarmBusinessItemView;
import com.nd.android.im.remind.ui.view.widget.alarmDialog.AlarmPagerItemView_Base;

/**
 * The views of a business's alarms: a page of the alarm dialog when the app runs, is in the
 * background or the screen is locked (null: not shown then), its item in the business list, and
 * the details of a remind request and of an alarm it opens.
 */
public interface IViewProvider {

    Class<? extends AlarmPagerItemView_Base> getPagerItemView_Running();

    Class<? extends AlarmPagerItemView_Base> getPagerItemView_Background();

    Class<? extends AlarmPagerItemView_Base> getPagerItemView_ScreenLocked();

    AlarmBusinessItemView getAlarmBusinessItemView(@NonNull Context pContext);

    void showRemindRequestDetail(Context pContext, String pRemindID);

    void showAlarmDetail(Context pContext, IAlarm pAlarm);

    void showAlarmServerDetail(Context pContext, String pAlarmID);
}
