/*
 * Builds Observables that POST a watch request for a broadcast and return its play parameters.
 * getObservable stores the broadcast id in the bid field, which getResourceUri reads to build the
 * URL. Subscribing runs requestPlayParams on the IO scheduler; the result is emitted once, or the
 * error is logged and passed on. A failed run is resubscribed under the Retry policy.
 */
package com.nd.sdp.live.core.play.dao;

import com.nd.sdp.live.core.base.dao.Retry;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.play.dao.request.PlayParamsDaoRequest;
import com.nd.sdp.live.core.play.entity.PlayParams;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class LiveChargingStartDao extends BaseDao<PlayParams> {

    private final String TAG = "Heartbeat-LiveChargingStartDao";

    private String bid;
    private String hid;

    @Override
    protected String getResourceUri() {
        // The URL comes from the bid field, not from a parameter, so bid must be set before post
        // runs.
        return String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/%s/actions/watch", bid);
    }


    /**
     * 请求播放参数
     */
    public Observable<PlayParams> getObservable(final String bid,final int watch_type,final String seat_hid) {
        // bid is set here before subscription, and requestPlayParams sets it again, so every
        // resubscription posts to the same broadcast.
        this.bid = bid;
        return Observable.create(new Observable.OnSubscribe<PlayParams>() {
            @Override
            public void call(Subscriber<? super PlayParams> subscriber) {
                try {
                    PlayParams playParams = requestPlayParams(bid,watch_type,seat_hid);
                    subscriber.onNext(playParams);
                } catch (Exception e) {
                    // Logging happens on every failed attempt, including those the Retry policy
                    // then resubscribes.
                    AppDebugUtils.loges(TAG,"requestPlayParams 出错:",e);
                    subscriber.onError(e);
                    return;
                }
                subscriber.onCompleted();
            }
        }).retry(new Retry(3)).subscribeOn(Schedulers.io());
    };


    /**
     * Runs synchronously on the calling thread and throws DaoException if the POST fails.
     */
    PlayParams requestPlayParams(final String bid,final int watch_type,final String hid) throws DaoException {
        this.bid = bid;
        AppDebugUtils.logd(TAG, " requestPlayParams 请求头：bid = " + bid + " , watch_type = " + watch_type);
        PlayParamsDaoRequest playParamsDaoRequest = new PlayParamsDaoRequest(watch_type,hid);
        PlayParams playParams = post(playParamsDaoRequest);
        // The raw watch_type is stored, not the clamped one, so -1 is sent as 1 but the result
        // still records -1.
        playParams.setCurrentWatchType(watch_type);
        AppDebugUtils.logd(TAG, "requestPlayParams 获取的params信息:" + playParams.toString());
        return playParams;
    }
}
