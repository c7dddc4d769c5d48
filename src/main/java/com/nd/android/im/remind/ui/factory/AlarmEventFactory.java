package com.nd.android.im.remind.ui.factory;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.basicService.data.strategy.RemindStrategyTime;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.local.ILocalRemind;
import com.nd.android.im.remind.sdk.domainModel.local.cron.CronUtils;
import com.nd.android.im.remind.ui.view.dialog.AlarmDialogManager;

/**
 * Sets the device's alarms of the received alarms and of the local reminds. When one goes off,
 * its alarm shows in the alarm dialog; a cyclic local remind is set again for its next time.
 */
public enum AlarmEventFactory {
    INSTANCE;

    private static final String ACTION_ALARM = "com.nd.android.im.remind.ALARM";
    private static final String EXTRA_ALARM_ID = "alarm_id";
    private static final String EXTRA_REMIND = "remind";

    private Context mListening;

    public void registerAlarm(Context pContext, BaseReceiveAlarm pAlarm) {
        Intent intent = new Intent(ACTION_ALARM).putExtra(EXTRA_ALARM_ID, pAlarm.getAlarmID());
        set(pContext, pAlarm.getAlarmID(), intent, pAlarm.getRemindTime().getTime());
    }

    public void unregisterAlarm(Context pContext, BaseReceiveAlarm pAlarm) {
        if (pAlarm != null) {
            cancel(pContext, pAlarm.getAlarmID());
        }
    }

    public void registerLocalRemind(Context pContext, ILocalRemind pRemind) {
        Intent intent = new Intent(ACTION_ALARM).putExtra(EXTRA_REMIND, pRemind.getData());
        set(pContext, pRemind.getRemindID(), intent, pRemind.getNextFireTime());
    }

    public void unRegisterLocalRemind(Context pContext, ILocalRemind pRemind) {
        cancel(pContext, pRemind.getRemindID());
    }

    private void set(Context pContext, String pId, Intent pIntent, long pTime) {
        Context application = pContext.getApplicationContext();
        listen(application);
        pIntent.setPackage(application.getPackageName());
        AlarmManager manager = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        manager.set(AlarmManager.RTC_WAKEUP, pTime, pendingIntent(application, pId, pIntent));
    }

    private void cancel(Context pContext, String pId) {
        Context application = pContext.getApplicationContext();
        Intent intent = new Intent(ACTION_ALARM).setPackage(application.getPackageName());
        AlarmManager manager = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pendingIntent(application, pId, intent));
    }

    private static PendingIntent pendingIntent(Context pContext, String pId, Intent pIntent) {
        return PendingIntent.getBroadcast(pContext, pId.hashCode(), pIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Receives the alarms in the application (once each). */
    private synchronized void listen(Context pApplication) {
        if (pApplication == mListening) {
            return;
        }
        mListening = pApplication;
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onAlarm(context, intent);
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_ALARM);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pApplication.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            pApplication.registerReceiver(receiver, filter);
        }
    }

    private void onAlarm(Context pContext, Intent pIntent) {
        String alarmID = pIntent.getStringExtra(EXTRA_ALARM_ID);
        if (alarmID != null) {
            IReceiveAlarm alarm = RemindManager.getInstance().getReceiveAlarm(alarmID);
            if (alarm != null) {
                AlarmDialogManager.INSTANCE.show(pContext, (BaseReceiveAlarm) alarm);
            }
            return;
        }
        RemindBean remind = (RemindBean) pIntent.getSerializableExtra(EXTRA_REMIND);
        if (remind == null) {
            return;
        }
        AlarmBean bean = new AlarmBean();
        bean.setAlarmID(remind.getRemindID());
        bean.setRemindID(remind.getRemindID());
        bean.setBizCode(remind.getBizCode());
        bean.setTitle(remind.getTitle());
        bean.setSender(remind.getSender());
        bean.setReceiver(remind.getReceiver());
        bean.setStatus(remind.getStatus());
        bean.setRemindTime(remind.getNextFireTime());
        bean.setRemindType(remind.getRemindType());
        bean.setContents(remind.getContents());
        bean.setStrategies(remind.getStrategies());
        AlarmDialogManager.INSTANCE.show(pContext, new BaseReceiveAlarm(bean));
        if (remind.getStrategies() != null && !remind.getStrategies().isEmpty()
                && remind.getStrategies().get(0) instanceof RemindStrategyTime) {
            RemindStrategyTime strategy = (RemindStrategyTime) remind.getStrategies().get(0);
            if (strategy.getIsCyclic() == 1) {
                long next = CronUtils.getNextFireTime(strategy.getCronExpression(), remind.getNextFireTime());
                if (next > 0) {
                    remind.setNextFireTime(next);
                    remind.setRemindTime(next);
                    Intent intent = new Intent(ACTION_ALARM).putExtra(EXTRA_REMIND, remind);
                    set(pContext, remind.getRemindID(), intent, next);
                }
            }
        }
    }
}
