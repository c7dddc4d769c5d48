/*
 * Ends a paid watch session by sending DELETE to the watch endpoint for a broadcast, seat hid and
 * watch type. It delivers the PlayParams the server returns on the Android main thread. The three
 * values are stored in fields when getObservable is called and read back by getResourceUri when
 * the request runs.
 */
package com.nd.sdp.live.core.play.dao;

import com.nd.sdp.live.core.base.dao.Retry;
import com.nd.sdp.live.core.play.entity.PlayParams;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 付费直播结束接口
 */

public class LiveChargingFinishDao extends BaseDao<PlayParams> {

    private String bid;
    private String hid;
    private int watch_type;

    @Override
    protected String getResourceUri() {
        // For example, bid "7", hid "h1" and watch type 2 give
        // .../api/broadcasts/7/actions/watch/h1/2.
        return String.format(SmartLiveEnvironment.getLiveServerHost()+"/api/broadcasts/%s/actions/watch/%s/%d", bid, hid,
                watch_type);
    }

    /**
     * A second call before an earlier observable is subscribed overwrites the fields, so the
     * earlier request then uses the new values.
     */
    public Observable<PlayParams> getObservable(String bid, String hid, int watch_type) {
        this.bid = bid;
        this.hid = hid;
        this.watch_type = watch_type;
        return Observable.create(new Observable.OnSubscribe<PlayParams>() {
            @Override
            public void call(Subscriber<? super PlayParams> subscriber) {
                try {
                    subscriber.onNext(delete());
                } catch (Exception e) {
                    subscriber.onError(e);
                    // Returning here keeps onCompleted from following onError.
                    return;
                }
                subscriber.onCompleted();
            }
        }).retry(new Retry(2)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
