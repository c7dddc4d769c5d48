/*
 * Decides on subscription whether the current user may open the flower rebate page, comparing a
 * VIP level read from a key-value provider, keyed by the user's uid, against vipRebateLevel. The
 * stream completes after either outcome, emitting false beforehand only when the level falls
 * short.
 */
package com.nd.android.flower;

import android.content.Context;
import android.content.Intent;

import com.nd.android.backpacksystem.sdk.contants.GlobalSetting;
import com.nd.android.flower.activity.FlowerRebateActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.commons.util.logger.Logger;

import rx.Observable;
import rx.Subscriber;

class FlowerComponentClosure3 implements Observable.OnSubscribe {
    final FlowerComponent flowerComponent;
    final int vipRebateLevel;
    final Intent intent;
    final Context context;

    FlowerComponentClosure3(FlowerComponent flowerComponent, int vipRebateLevel, Intent intent, Context context) {
        this.flowerComponent = flowerComponent;
        this.vipRebateLevel = vipRebateLevel;
        this.intent = intent;
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void call(Object pO) {
        checkVipLevel((Subscriber) pO);
    }

    // Opens the rebate page when the user's VIP level is high enough, otherwise emits false.
    public void checkVipLevel(Subscriber<? super Object> subscriber) {
        IKvDataProvider dataProvider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.pbl.vip-component:vip-sync-provider");
        // Defaults to 0 when no provider exists; with vipRebateLevel 3, a level of 2 or a null
        // read emits false, while 3 or more starts the activity and emits nothing.
        Integer userVipLevel = 0;
        if (dataProvider != null) {
            userVipLevel = dataProvider.getInt(String.valueOf(GlobalSetting.getCurrentUserUid()));
            Logger.i("FlowerComponent", "从PBL网络获取的userVipLevel:" + userVipLevel);
        }
        if (userVipLevel == null || userVipLevel.intValue() < this.vipRebateLevel) {
            subscriber.onNext(Boolean.valueOf(false));
        } else {
            // setClass redirects the passed intent to FlowerRebateActivity, keeping any extras it
            // already carries.
            this.intent.setClass(this.context, FlowerRebateActivity.class);
            this.context.startActivity(this.intent);
        }
        subscriber.onCompleted();
    }
}
