/*
 * Supplies the views and the show-or-hide decision for the daily alarm to the reminder SDK's UI.
 * The running, background and screen-locked states all use DailyAlarmPagerItemView, and the detail
 * callbacks do nothing. isNeedShowSync hides the alarm when the component config switches it off.
 * It stops and hides the alarm when its remind date is not today, or when the SignCmd sign-out
 * check reports done. stop finishes a running alarm on a shared pool and removes it from the alarm
 * event and dialog registries.
 */
package com.nd.pbl.pblcomponent.alert;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.android.im.remind.sdk.domainModel.ICheckShowViewProvider;
import com.nd.android.im.remind.sdk.domainModel.alarm.IAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvRunningAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.ui.factory.AlarmEventFactory;
import com.nd.android.im.remind.ui.view.AlarmBusinessItemView;
import com.nd.android.im.remind.ui.view.dialog.AlarmDialogManager;
import com.nd.android.im.remind.ui.view.widget.alarmDialog.AlarmPagerItemView_Base;
import com.nd.pbl.pblcomponent.command.SignCmd;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DailyViewProvider implements ICheckShowViewProvider{
    private static final int Max_Thread_Num = 5;
    /**
     * Static pool of five threads, shared by every instance, on which finish() calls for stopped
     * alarms run.
     */
    private static final ExecutorService mExecutor = Executors.newFixedThreadPool(Max_Thread_Num);

    @Override
    public Class<? extends AlarmPagerItemView_Base> getPagerItemView_Running() {
        return DailyAlarmPagerItemView.class;
    }

    @Override
    public Class<? extends AlarmPagerItemView_Base> getPagerItemView_Background() {
        return DailyAlarmPagerItemView.class;
    }

    @Override
    public Class<? extends AlarmPagerItemView_Base> getPagerItemView_ScreenLocked() {
        return DailyAlarmPagerItemView.class;
    }

    /**
     * No detail screen is opened for this business; the three detail callbacks are empty.
     */
    @Override
    public void showRemindRequestDetail(Context pContext, String pRemindID) {
    }

    @Override
    public void showAlarmDetail(Context pContext, IAlarm pAlarm) {
    }

    @Override
    public void showAlarmServerDetail(Context pContext, String pAlarmID) {
    }

    @Override
    public AlarmBusinessItemView getAlarmBusinessItemView(@NonNull Context mContext) {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null) {
            // Reads the config under the fixed id "com.nd.pbl.pblcomponent". Returning null when
            // the alarm is switched off leaves no business item view.
            IConfigBean configBean = configManager.getComponentConfigBean("com.nd.pbl.pblcomponent");
            if (configBean != null) {
                if (!configBean.getPropertyBool("open_daily_remind", true))//应用可通过此配置项关闭“日事日清”闹钟
                {
                    return null;
                }
            }
        }
        return new DailyAlarmBusinessItemView(mContext);
    }

    @Override
    public boolean isNeedShowSync(IAlarm pAlarm) {
        try {
            IConfigManager configManager = AppFactory.instance().getConfigManager();
            if (configManager != null) {
                IConfigBean configBean = configManager.getComponentConfigBean("com.nd.pbl.pblcomponent");
                if (configBean != null) {
                    if (!configBean.getPropertyBool("open_daily_remind", true))//应用可通过此配置项关闭“日事日清”闹钟
                    {
                        // When switched off by config, the alarm is hidden but not stopped.
                        return false;
                    }
                }
            }

            // Formats both times as yyyyMMdd in the default time zone, so calendar days are
            // compared and not times. An alarm set for late yesterday but checked just after
            // midnight formats to a different string, so it is stopped and hidden.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
             String currentDate = formatter.format(new Date());
            String alarmDate = formatter.format(pAlarm.getRemindTime());
            if (!currentDate.equals(alarmDate)) {
                stop(pAlarm);
                return false;
            }
            // Runs the sign-out check synchronously on the calling thread.
            boolean done = SignCmd.isSignOutDone().execute();
            if (done) {
                stop(pAlarm);
                return false;
            }
            return  true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Both branches run for an alarm that is both a running and a receive alarm. finish()
     * completes asynchronously with errors toasted, while the unregister and dialog removal happen
     * immediately.
     */
    public void stop(final IAlarm pAlarm){
        if(pAlarm instanceof IRecvRunningAlarm){
            ((IRecvRunningAlarm)pAlarm).finish()
                    .subscribeOn(Schedulers.from(mExecutor))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EmptySubscriber<Boolean>());
        }
        if(pAlarm instanceof BaseReceiveAlarm){
            AlarmEventFactory.INSTANCE.unregisterAlarm(AppContextUtils.getContext(), (BaseReceiveAlarm)pAlarm);
            AlarmDialogManager.INSTANCE.removeAlarm((BaseReceiveAlarm)pAlarm);
        }
    }
}
