/*
 * Builds an Observable that claims a seat in a broadcast. It POSTs a body whose only field is the
 * platform, sent to a URL built from the bid field. The single response is emitted on the IO
 * scheduler. There is no retry, so one failed POST ends the stream with an error.
 */
package com.nd.sdp.live.core.play.dao;

import com.nd.sdp.live.core.play.dao.request.LiveSeatInRequest;
import com.nd.sdp.live.core.play.dao.resp.LiveSeatResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class LiveSeatInDao extends BaseDao<LiveSeatResp> {

    private String bid;
    private final String TAG = "LiveSeatInDao";

    @Override
    protected String getResourceUri() {
        // This reads the bid field, which getObservable sets before anything subscribes.
        return String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/%s/actions/seat", bid);
    }

    public Observable<LiveSeatResp> getObservable(final String bid) {
        this.bid = bid;
        return Observable.create(new Observable.OnSubscribe<LiveSeatResp>() {
            @Override
            public void call(Subscriber<? super LiveSeatResp> subscriber) {
                try {
                    LiveSeatInRequest request = new LiveSeatInRequest();
                    // The body carries only the platform; the broadcast is named in the URL path.
                    request.setPlat("android");
                    LiveSeatResp resp = post(request);
                    subscriber.onNext(resp);
                } catch (DaoException de) {
                    subscriber.onError(de);
                    return;
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }
}
