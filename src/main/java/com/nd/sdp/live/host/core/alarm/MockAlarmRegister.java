/*
 * Creates a one-off clock reminder for the live business for the current user. addRemind fills a
 * CreateRemindParam with the biz code, a random order number, a title, one plain-text content and
 * one non-cyclic time strategy. It sets the current user as both sender and receiver. It then
 * submits the param through the singleton business's created-remind list. The request runs on the
 * io scheduler, and the created remind or the error message is logged on the main thread.
 */
package com.nd.sdp.live.host.core.alarm;

import android.util.Log;

import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentText;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.android.im.remind.sdk.basicService.data.strategy.RemindStrategyTime;
import com.nd.android.im.remind.sdk.domainModel.remind.ICreatedRemind;
import com.nd.android.im.remind.sdk.domainModel.remindList.CreateRemindParam;
import com.nd.android.im.remind.sdk.enumConst.RemindType;
import com.nd.sdp.live.host.SmartLiveConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Desc 闹钟提醒注册
 */

public class MockAlarmRegister {

    /**
     * 发布一个提醒
     */

    public static void addRemind() {
        CreateRemindParam param = new CreateRemindParam();
        param.setBizCode(SmartLiveConfig.pBizCode);
        String orderNo = UUID.randomUUID().toString();
        // A UUID string is 36 characters with four hyphens, so keeping the first 32 truncates it
        // rather than removing the hyphens; the order number still contains hyphens.
        orderNo = orderNo.substring(0, 32);
        param.setBizOrderNo(orderNo);

        param.setTitle("直播提醒");

        ArrayList<String> modalities = new ArrayList<>();
        // Only the CLOCK modality is requested, so the reminder is delivered as an alarm.
        modalities.add(RemindType.CLOCK.getValue());
        param.setModalities(modalities);

        List<BaseAlarmContent> alarmContents = new ArrayList<>();
        // The content text embeds a fresh UUID, giving each reminder distinct text.
        BaseAlarmContent alarmContent = new AlarmContentText();
        ((AlarmContentText) alarmContent).setContent("Content:" + UUID.randomUUID());
        ((AlarmContentText) alarmContent).setMime("text/plain");
        alarmContents.add(alarmContent);
        param.setContents(alarmContents);

        List<BaseRemindStrategy> strategies = new ArrayList<>();
        // Start is now + 30*60*1000 = 1,800,000 ms (30 minutes), and end is now + 24*60*60*1000 =
        // 86,400,000 ms (one day). Both products fit in int before being added to the long time.
        // With isCyclic 0 and an empty cron expression, the strategy fires once.
        BaseRemindStrategy strategy = new RemindStrategyTime();

        ((RemindStrategyTime) strategy).setCronExpression("");
        ((RemindStrategyTime) strategy).setIsCyclic(0);
        ((RemindStrategyTime) strategy).setStartTime(System.currentTimeMillis() + 30 * 60 * 1000);
        ((RemindStrategyTime) strategy).setEndTime(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
        strategies.add(strategy);
        param.setStrategies(strategies);
        // Sender and receiver are the same user ID from BusinessConfig, so the reminder is
        // addressed to its creator.
        param.setSender(BusinessConfig.getInstance().getUserID());
        param.setRecver(BusinessConfig.getInstance().getUserID());
        LiveRemindBusiness business = LiveRemindBusiness.getInstance();

        Observable<ICreatedRemind> observable = business.getCreatedRemindList().createRemind(param);
        // subscribeOn moves the create request off the caller's thread, and observeOn delivers
        // both callbacks on the Android main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ICreatedRemind>() {
                    @Override
                    public void call(ICreatedRemind iCreatedRemind) {
                        Log.v("remind", iCreatedRemind.toString());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.v("remind", throwable.getMessage());
                    }
                });
    }
}
