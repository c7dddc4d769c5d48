/*
 * Supplies the reminder SDK with the live reminder's views and detail handlers. Only the running
 * pager item resolves to a real class, LiveRemind_RunningView. The background, screen-locked and
 * business item views return null. The dialog display time is 0, and the three show-detail
 * callbacks only write a verbose log line.
 */
package com.nd.sdp.live.host.core.alarm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.android.im.remind.sdk.domainModel.IViewOptionalProvider;
import com.nd.android.im.remind.sdk.domainModel.IViewProvider;
import com.nd.android.im.remind.sdk.domainModel.alarm.IAlarm;
import com.nd.android.im.remind.ui.view.AlarmBusinessItemView;
import com.nd.android.im.remind.ui.view.widget.alarmDialog.AlarmPagerItemView_Base;
import com.nd.sdp.live.host.core.alarm.view.LiveRemind_RunningView;

public class LiveRemindViewProvider implements IViewProvider, IViewOptionalProvider {
    private static final String TAG = "remind_live_provider";

    @Override
    public Class<? extends AlarmPagerItemView_Base> getPagerItemView_Running() {
        Log.v(TAG, "getPagerItemView_Running");
        // This is the only pager view given a class; the SDK instantiates it from the returned
        // type.
        return LiveRemind_RunningView.class;
    }

    @Override
    public Class<? extends AlarmPagerItemView_Base> getPagerItemView_Background() {
        Log.v(TAG, "getPagerItemView_Background");
        // 需要自己实现，该部分代码不做提供
        return null;
    }

    @Override
    public Class<? extends AlarmPagerItemView_Base> getPagerItemView_ScreenLocked() {
        Log.v(TAG, "getPagerItemView_ScreenLocked");
        // 需要自己实现，该部分代码不做提供
        return null;
    }

    @Override
    public AlarmBusinessItemView getAlarmBusinessItemView(@NonNull Context context) {
        Log.v(TAG, "getAlarmBusinessItemView");
        // 需要自己实现，该部分代码不做提供
        return null;
    }

    @Override
    public int getDialogDisplayTime() {
        // Returns 0 for the dialog display time.
        return 0;
    }

    /*
     * 下面内容为设定点击某条提醒后，业务端自行处理view的显示逻辑
     */
    @Override
    public void showRemindRequestDetail(Context pContext, String pRemindID) {
        Log.v(TAG, "showRemindRequestDetail");
    }

    @Override
    public void showAlarmDetail(Context pContext, IAlarm pAlarm) {
        Log.v(TAG, "showAlarmDetail");

    }

    @Override
    public void showAlarmServerDetail(Context pContext, String pAlarmID) {
        Log.v(TAG, "showAlarmServerDetail");

    }
}
