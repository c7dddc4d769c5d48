/*
 * Keeps a watch session alive by POSTing a heartbeat to the same watch endpoint that the finish
 * dao deletes, once or every 15 seconds. Each heartbeat stores bid, hid and watch type in fields
 * just before the POST, so getResourceUri builds the URI from them, and then emits the returned
 * PlayParams. The polling form starts a fresh, retried heartbeat on each tick. It has no
 * observeOn, so results arrive on a background thread.
 */
package com.nd.sdp.live.core.play.dao;

import com.nd.sdp.live.core.base.dao.Retry;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.play.entity.PlayParams;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 直播维持心跳接口
 */
public class LiveChargingMaintainDao extends BaseDao<PlayParams> {
    /**
     * 心跳信号回传间隔，秒s
     */
    private static final int POLLING_TIME = 15;
    private final String TAG = "Heartbeat-" + LiveChargingMaintainDao.class.getSimpleName();
    /**
     * Written by postMaintainSignal just before each POST, so the URI matches the arguments of the
     * heartbeat being sent.
     */
    private String bid;
    private String hid;
    private int watch_type;

    @Override
    protected String getResourceUri() {
        return String.format(SmartLiveEnvironment.getLiveServerHost()+"/api/broadcasts/%s/actions/watch/%s/%d", bid, hid, watch_type);
    }

    /**
     * 直播信号激活一次
     *
     * @param bid        直播id
     * @param hid        席位hid
     * @param watchType 观看类型
     * @return 心跳任务回执
     */
    public Observable<PlayParams> getObservable(final String bid, final String hid,
                                                final int watchType) {
        return Observable
                .create(new Observable.OnSubscribe<PlayParams>() {
                    @Override
                    public void call(Subscriber<? super PlayParams> subscriber) {
                        try {
                            AppDebugUtils.logd(TAG, "计费getObservable-post-网络信息:post hid : " + hid);
                            // Runs on the io scheduler. Any exception, including a DaoException
                            // from the POST, goes to onError and then to the retry policy.
                            PlayParams param = postMaintainSignal(bid, hid, watchType);

                            AppDebugUtils.logd(TAG, "计费getObservable-post-网络信息:rcv param : " + param
                                    .toString());
                            subscriber.onNext(param);

                        } catch (Exception e) {

                            subscriber.onError(e);
                            // Returning here keeps onCompleted from following onError.
                            return;
                        }
                        subscriber.onCompleted();
                    }
                })
                .retry(new Retry(3))
                .subscribeOn(Schedulers.io());
    }

    /**
     * 直播心跳信号轮询
     *
     * @param bid        直播id
     * @param hid        席位hid
     * @param watch_type 观看类型
     * @return 心跳任务回执
     */
    public Observable<PlayParams> getObservableByPolling(final String bid, final String hid, final int watch_type) {
        // The first heartbeat goes out 15 s after subscription and then every 15 s. A heartbeat
        // that still fails after its retries ends the polling stream, because flatMap forwards the
        // error.
        return Observable
                .interval(POLLING_TIME, TimeUnit.SECONDS)
                .flatMap(new Func1<Long, Observable<PlayParams>>() {
                    @Override
                    public Observable<PlayParams> call(Long aLong) {
                        AppDebugUtils.logd(TAG, "计费getObservableByPolling：" + aLong);
                        return getObservable(bid, hid, watch_type);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 提供心跳回传
     *
     * @param bid        直播id
     * @param hid        席位hid
     * @param watch_type 观看类型
     * @return 直播心跳配置信息
     * @throws DaoException Dao层异常
     */
    private PlayParams postMaintainSignal(String bid, String hid, int watch_type) throws
            DaoException {
        this.bid = bid;
        this.hid = hid;
        this.watch_type = watch_type;
        // Sends no body, and BaseDao parses the server's reply into PlayParams.
        return post(null);
    }


}
