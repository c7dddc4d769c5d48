/*
 * Manages the user's daily reminder alarm through the RemindManager SDK. Registration subscribes
 * to the refresh event and registers DailyBusiness with RemindManager, unless the component config
 * switches the alarm off. A refresh event looks up the user's first created reminder, from the
 * local database and then the server, and writes an open or closed status string into the returned
 * map. checkDefaultSetting uses the same lookup and creates a default reminder at 18:30 every day
 * when none is found.
 */
package com.nd.pbl.pblcomponent.alert;

import android.content.Context;
import android.support.annotation.WorkerThread;

import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentText;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.android.im.remind.sdk.basicService.data.strategy.RemindStrategyTime;
import com.nd.android.im.remind.sdk.domainModel.remind.ICreatedRemind;
import com.nd.android.im.remind.sdk.domainModel.remindList.CreateRemindParam;
import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.component.EventReceiver;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DailyComponent extends EventReceiver {
    /**
     * Key that receiveEvent answers; any other key gets null back.
     */
    private static final String EVENT_UPDATE_DAILY_REFRESH = "pbl_updateDailyRemind";

    public DailyComponent(){
        super();
    }

    @Override
    public void registerEvent(String strCmpId) {
        // The event is registered before the config check, so receiveEvent still answers when the
        // alarm is switched off. Only the DailyBusiness registration is skipped then.
        registerEvent(strCmpId, EVENT_UPDATE_DAILY_REFRESH);
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null) {
            IConfigBean configBean = configManager.getComponentConfigBean(strCmpId);
            if (configBean != null) {
                // The default of true means a missing config manager, bean or property leaves the
                // alarm on.
                if (!configBean.getPropertyBool("open_daily_remind", true))//应用可通过此配置项关闭“日事日清”闹钟
                {
                    return;
                }
            }
        }
        RemindManager
                .getInstance()
                .registerBussiness(DailyBusiness.getInstance());
    }

    /**
     * Blocking lookup that reads the first page of up to 20 reminders from the local database. The
     * server is queried only when that gives null or an empty list. Returns the first entry, or
     * null when both are empty, and exceptions from either call reach the caller.
     */
    @WorkerThread
    public static ICreatedRemind getRemind() throws Exception {

        List<ICreatedRemind> reminds = DailyBusiness.getInstance().getCreatedRemindList().getFromDbSync(0, 20);
        ICreatedRemind remind;
        if (reminds != null && reminds.size() > 0) {
            remind = reminds.get(0);
        } else {
            reminds = DailyBusiness.getInstance().getCreatedRemindList().getFromServerSync(0, 20);
            if (reminds != null && reminds.size() > 0) {
                remind = reminds.get(0);
            } else {
                remind = null;
            }
        }
        return remind;
    }

    @Override
    public MapScriptable receiveEvent(Context context, String key, MapScriptable data) {
        if (EVENT_UPDATE_DAILY_REFRESH.equals(key)) {
            // A null map is replaced so the status can always be written and returned.
            if (data == null) data = new MapScriptable<>();
            ICreatedRemind remind = null;
            // A failed lookup is only printed and then treated as no reminder, which reports the
            // closed status.
            try {
                remind = getRemind();
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean isOpen = false;

            String  cron;
            // Status is open only when the first strategy is a time strategy whose cron has
            // exactly seven whitespace-separated fields and ends with "*". For example, the
            // default cron splits into 7 fields and ends with "*", so it reads as open. A
            // six-field cron, or one whose last field is a specific value, reads as closed.
            if (remind != null && remind.getData() != null) {
                List<BaseRemindStrategy> strategies = remind.getData().getStrategies();
                if (strategies != null && strategies.size() > 0) {
                    if (strategies.get(0) instanceof RemindStrategyTime) {
                        cron = ((RemindStrategyTime) strategies.get(0)).getCronExpression();
                        if (cron != null) {
                            String[] cronList = cron.split("\\s");
                            if (cronList.length == 7 && cron.endsWith("*")) {//只有周期性的cron才视为开启
                                isOpen = true;
                            }
                        }
                     }
                }
            }
            if (isOpen) {
                data.put("status", context.getResources().getString(R.string.starapp_life_alert_setting_value_open));
            } else {
                data.put("status", context.getResources().getString(R.string.starapp_life_alert_setting_value_close));
            }
            return data;
        }
        return null;
    }

    /**
     * Builds the default reminder for the current user, who is both sender and receiver. Deriving
     * the order number from the user id gives one order number per user. It has a single CLOCK
     * modality, one empty text content and one cyclic time strategy.
     */
    public static CreateRemindParam createDefaultRemind() {
        CreateRemindParam param;
        param = new CreateRemindParam();
        param.setBizCode("PBL_DAILY_COMPLETION_TASK");
        param.setBizOrderNo("PBL_DAILY_" + URLParam.getUserId());
        param.setSender(URLParam.getUserId());
        param.setRecver(URLParam.getUserId());
        List<String> modalities = Collections.singletonList("CLOCK");
        param.setModalities(modalities);
        param.setTitle("日事日清");
        List<BaseAlarmContent> contents = new ArrayList<>();
        AlarmContentText oneContent = new AlarmContentText();
        contents.add(oneContent);
        param.setContents(contents);
        List<BaseRemindStrategy> strategies = new ArrayList<>();
        RemindStrategyTime strategyTime = new RemindStrategyTime();
        // Seven fields: second 0, minute 30, hour 18, any day of month, every month, all seven
        // weekdays, any year. Because it has seven fields and ends in "*", receiveEvent reports it
        // as open.
        strategyTime.setCronExpression("0 30 18 ? * MON,TUE,WED,THU,FRI,SAT,SUN *");
        strategyTime.setIsCyclic(1);
        // The cyclic strategy takes effect from the moment the parameter is built.
        strategyTime.setStartTime(System.currentTimeMillis());//当前时间开始
        strategies.add(strategyTime);
        param.setStrategies(strategies);
        return param;
    }

    /**
     * Applies the same config gate as registerEvent. It then runs the lookup on a star command and
     * creates the default reminder only when none exists, so a repeated call does not add a second
     * reminder once one is found. If getRemind throws, nothing is created.
     */
    public void checkDefaultSetting(String strCmpId) {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null) {
            IConfigBean configBean = configManager.getComponentConfigBean(strCmpId);
            if (configBean != null) {
                if (!configBean.getPropertyBool("open_daily_remind", true))//应用可通过此配置项关闭“日事日清”闹钟
                {
                    return;
                }
            }
        }
        StarCommandHelper.doCommand(new StarRequest<Boolean>() {
            @Override
            public Boolean execute() throws Exception {
                ICreatedRemind remind = DailyComponent.getRemind();
                if (remind == null) {
                    CreateRemindParam param = DailyComponent.createDefaultRemind();
                     // Creation runs on the io scheduler; EmptySubscriber ignores the result and
                     // only toasts an error message.
                     DailyBusiness.getInstance()
                             .getCreatedRemindList()
                             .createRemind(param)
                             .subscribeOn(Schedulers.io())
                             .observeOn(AndroidSchedulers.mainThread())
                             .subscribe(new EmptySubscriber<ICreatedRemind>());
                }
                return null;
            }
        }, null);
    }
}
