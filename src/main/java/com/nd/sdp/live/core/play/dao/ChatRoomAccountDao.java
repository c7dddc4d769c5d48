/*
 * Reads the number of people in a live broadcast's chat room, either once or at a fixed interval.
 * A one-shot request sends a GET to the broadcast's num endpoint on the io scheduler, parses the
 * body as JSON and emits the num value. The polling form starts such a request on each timer tick.
 */
package com.nd.sdp.live.core.play.dao;

import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatRoomAccountDao extends BaseDao<String> {

    /**
     * Read by getResourceUri when the request runs. Each getObservalble0 call overwrites it, so
     * one instance serves one broadcast at a time.
     */
    String bid;

    private String TAG = ChatRoomAccountDao.class.getSimpleName();

    @Override
    protected String getResourceUri() {
        return String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/%s/num", bid);
    }

    public Observable<Integer> getObservalble0(final String bid) {
        AppDebugUtils.logd(TAG, "请求聊天室人数");
        // Set when the observable is built, not when it is subscribed.
        this.bid = bid;
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                try {
                    String res = get();
                    JSONObject json = new JSONObject(res);
                    // Stays 0 when the response has no num key. A non-numeric num also yields 0
                    // through optInt.
                    int num = 0;
                    if (json.has("num")) {
                        num = json.optInt("num");
                    }
                    AppDebugUtils.logd(TAG, "直播间人数=" + num);
                    subscriber.onNext(num);
                    subscriber.onCompleted();
                } catch (DaoException e) {
                    subscriber.onError(e);
                } catch (JSONException e1) {
                    subscriber.onError(e1);
                }
            }
        }).subscribeOn(Schedulers.io());

    }

    /**
     * The first request fires after one full interval: 5000 gives requests at 5 s, 10 s and so on.
     * An error from any request ends the whole polling stream, because flatMap forwards it.
     */
    public Observable<Integer> getObservableByPolling0(final int milliise, final String bid) {
        return Observable
                .interval(milliise, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(Long aLong) {
                        return getObservalble0(bid);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

}
