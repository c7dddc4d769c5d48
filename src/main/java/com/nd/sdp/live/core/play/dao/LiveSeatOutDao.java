/*
 * Builds an Observable that releases a seat by sending DELETE to a URL built from the bid and hid
 * fields. getObservable sets both fields before any subscription. The request runs on the IO
 * scheduler and its result reaches the subscriber on the Android main thread.
 */
package com.nd.sdp.live.core.play.dao;

import com.nd.sdp.live.core.play.dao.resp.LiveSeatResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveSeatOutDao extends BaseDao<LiveSeatResp> {

    private String bid;
    private String hid;

    @Override
    protected String getResourceUri() {
        // For example, bid "b1" and hid "h2" give the host followed by
        // "/api/broadcasts/b1/actions/seat/h2".
        return String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/%s/actions/seat/%s", bid, hid);
    }

    public Observable<LiveSeatResp> getObservable(final String bid, final String hid) {
        this.bid = bid;
        this.hid = hid;
        return Observable.create(new Observable.OnSubscribe<LiveSeatResp>() {
            @Override
            public void call(Subscriber<? super LiveSeatResp> subscriber) {
                try {
                    // The DELETE response body is emitted as a LiveSeatResp.
                    subscriber.onNext(delete());
                } catch (DaoException de) {
                    subscriber.onError(de);
                    return;
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
