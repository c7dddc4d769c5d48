/*
 * Handles the alarm-update event. The "content" string in the incoming parameters is turned into a
 * DispatchAlarmChanged, and the alarm business for its biz code is looked up. That change is then
 * pushed into both the received and the created alarm lists. Each list update runs on a shared
 * pool of five threads and delivers its result on the Android main thread. Only a received-list
 * result is passed on, to AlarmDispatchFactory; the created-list result and its errors are
 * dropped. The handler returns null to its caller without waiting for either update.
 */
package com.nd.android.im.remind.appFactory.event.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.appFactory.event.AlarmDispatchFactory;
import com.nd.android.im.remind.appFactory.event.DispatchAlarmChanged;
import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceiveEvent_UpdateAlarm extends ReceiveEvent_Base {

    private static final String Function_Name = "update_alarm";
    private static final String Event_Update_Alarm = "com.nd.social.remindcomponent/" + Function_Name;
    private static final int Max_Thread_Num = 5;
    /**
     * Static, so all instances share these five threads; further updates wait in the pool's queue.
     */
    private static final ExecutorService mExecutor = Executors.newFixedThreadPool(Max_Thread_Num);

    public ReceiveEvent_UpdateAlarm() {
        // The event name is the component prefix joined to the method name,
        // "com.nd.social.remindcomponent/update_alarm". The method name "update_alarm" is the key
        // under which the factory stores this handler.
        super(Event_Update_Alarm, Function_Name, true);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        return onReceiveAlarmChanged(context, param);
    }

    private MapScriptable onReceiveAlarmChanged(Context context, MapScriptable par) {
        String content = (String) par.get("content");
        if (!TextUtils.isEmpty(content)) {
            Log.e("remind", "onReceiveAlarmChanged:" + content);

            DispatchAlarmChanged alarmChanged = null;
            // If the content string cannot be converted, alarmChanged stays null, so the failure
            // is only printed and nothing is updated.
            try {
                alarmChanged = ClientResourceUtils.stringToObj(content, DispatchAlarmChanged.class);
            } catch (ResourceException pE) {
                ThrowableExtension.printStackTrace(pE);
            }

            if (alarmChanged != null) {
                IAlarmBusiness business = RemindManager.getInstance().getAlarmBusiness(alarmChanged.getBizCode());
                // When no business is found for the biz code, the change is ignored.
                if (business != null) {
                    Log.e("remind", "update list");
                    final DispatchAlarmChanged finalAlarmChanged = alarmChanged;
                    // Both updates are subscribed here one after the other and run independently;
                    // neither waits for the other to finish.
                    updateReceivedList(business, finalAlarmChanged);
                    updateCreatedList(business, finalAlarmChanged);
                }
            }
        }
        return null;
    }

    private void updateReceivedList(IAlarmBusiness pBusiness, final DispatchAlarmChanged pAlarmChanged) {
        Log.e("remind", "updateReceivedList：" + pAlarmChanged.getAlarmID());
        pBusiness.getReceivedAlarmList().onAlarmChanged(pAlarmChanged.getAlarmID(), pAlarmChanged)
                .subscribeOn(Schedulers.from(mExecutor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<IReceiveAlarm>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("remind", "error:" + e.getMessage() +
                                " alarm id:" + pAlarmChanged.getAlarmID());
                    }

                    @Override
                    public void onNext(IReceiveAlarm pAlarm) {
                        // Forwards the id of the alarm the list returned, not the id in the
                        // change, and skips a null result.
                        if (pAlarm != null)
                            AlarmDispatchFactory.getInstance().onAlarmChanged(pAlarm.getAlarmID(), pAlarmChanged);
                    }
                });
    }

    private void updateCreatedList(IAlarmBusiness pBusiness, final DispatchAlarmChanged pAlarmChanged) {
        // Subscribed so that the created-list update runs, but its results and errors are
        // discarded.
        pBusiness.getCreatedAlarmList().onAlarmChanged(pAlarmChanged.getAlarmID(), pAlarmChanged)
                .subscribeOn(Schedulers.from(mExecutor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ICreateAlarm>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ICreateAlarm pAlarm) {
                    }
                });
    }

}
