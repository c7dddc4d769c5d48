package com.nd.android.im.remind.sdk.domainModel;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.android.im.remind.ui.view.AlarmBusinessItemView;
import com.nd.android.im.remind.ui.view.widget.alarmDialog.AlarmPagerItemView_Base;

/**
 * The views of a business's alarms: a page of the alarm dialog when the app runs, is in the
 * background or the screen is locked (null: not shown then), and its item in the business list.
 */
public interface IViewProvider {

    Class<? extends AlarmPagerItemView_Base> getPagerItemView_Running();

    Class<? extends AlarmPagerItemView_Base> getPagerItemView_Background();

    Class<? extends AlarmPagerItemView_Base> getPagerItemView_ScreenLocked();

    AlarmBusinessItemView getAlarmBusinessItemView(@NonNull Context pContext);
}
