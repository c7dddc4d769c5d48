/*
 * Reports whether the current user has VIP status by reading a key-value provider keyed by that
 * user's id. hasVip does this synchronously, and getVip wraps it in an Observable that calls
 * hasVip when subscribed, then emits one value and completes, or passes any exception on as an
 * error.
 */
package com.nd.android.store.businiss;

import android.support.annotation.WorkerThread;

import com.nd.android.store.view.activity.NewStoreOrderConfirmActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.commons.util.logger.Logger;

import rx.Observable;
import rx.Subscriber;

public class VipManager {

    private static VipManager ourInstance = new VipManager();

    public static VipManager getInstance() {
        return ourInstance;
    }

    private VipManager() {
    }

    /**
     * The key is the current user id as a decimal string. Any stored non-zero int counts as VIP,
     * so 2 gives true and 0 gives false. A missing provider or value gives false.
     */
    @WorkerThread
    public boolean hasVip() {
        boolean isVip = false;
        IKvDataProvider vipSyncProvider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.pbl.vip-component:vip-sync-provider");
        if (null != vipSyncProvider) {
            Integer vipstatus = vipSyncProvider.getInt("" + UCManager.getInstance().getCurrentUserId());
            isVip = vipstatus != null && vipstatus != 0;
        }
        return isVip;
    }

    public Observable<Boolean> getVip() {

        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {


                try {
                    subscriber.onNext(getInstance().hasVip());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // The failure is logged and then forwarded, so subscribers get onError instead
                    // of a false value.
                    Logger.e(NewStoreOrderConfirmActivity.class, e.getMessage());
                    subscriber.onError(e);
                }

            }
        });


    }
}
