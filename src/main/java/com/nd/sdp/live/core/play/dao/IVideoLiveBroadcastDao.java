/*
 * Fetches a live broadcast's details together with the parameters needed to play it, either once
 * with retries or by polling. Subclasses supply only the synchronous broadcast request. This class
 * adds the play-params request through LiveChargingStartDao, which needs the broadcast's bid,
 * default watch type and seat hid, so it runs after the broadcast request. The static factory
 * picks the subclass from how the live page was started.
 */
package com.nd.sdp.live.core.play.dao;

import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.base.dao.Retry;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.play.entity.PlayParams;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 直播信息获取器
 */
public abstract class IVideoLiveBroadcastDao<T extends VideoLiveBroadcast> extends BaseDao<T> {

    private final String TAG = IVideoLiveBroadcastDao.class.getSimpleName();
    /**
     * In seconds, to match the TimeUnit.SECONDS used for the polling interval.
     */
    protected final int POLLING_TIME = 60;// 60s
    public static final int START_FROM_CMP = 0;
    public static final int START_FROM_LIST = 1;


    /**
     * 根据直播启动方式，得到对应查询Dao，
     * 1.组件查询
     * 2.列表推荐信息查询
     *
     * @param broadcastStyle {@link #START_FROM_CMP},{@link #START_FROM_LIST}
     */
    public static IVideoLiveBroadcastDao newInstance(int broadcastStyle, String... params) {
        IVideoLiveBroadcastDao dao;
        // Only START_FROM_LIST reads params[0], which must then be present. Any other value,
        // START_FROM_CMP included, yields the recommend dao and ignores params.
        if (START_FROM_LIST == broadcastStyle) {
            dao = new VideoLiveBroadcastQueryDao(params[0]);
        } else {
            dao = new VideoLiveBroadcastRecommendDao();
        }
        return dao;
    }

    public Observable<T> getObservable(final String hid) {
        return Observable
                .create(new Observable.OnSubscribe<T>() {
                    @Override
                    public void call(Subscriber<? super T> subscriber) {
                        try {
                            T videoLiveBroadcast = requestBroadcastBySynchronization();
                            AppDebugUtils.logd(TAG,
                                    "getObservable 获取videoLiveBroadcast = " + videoLiveBroadcast.toString());
                            // Must be set before the play-params request, which reads the hid back
                            // through getSeat_hid.
                            videoLiveBroadcast.setSeat_hid(hid);
                            PlayParams playParams = null;

                            try {
                                playParams = requestPlayParamsBySynchronization(videoLiveBroadcast);
                            } catch (Exception e) {
                                // 获取PlayParams出错时视为正常，使用空的播放参数
                                playParams = new PlayParams();
                                AppDebugUtils.loges(TAG, "getObservable 获取PlayParams发生错误：", e);
                            }

                            videoLiveBroadcast.setPlayParams(playParams);
                            subscriber.onNext(videoLiveBroadcast);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            AppDebugUtils.loges(TAG, "getObservable 获取videoLiveBroadcast发生错误：", e);
                            subscriber.onError(e);
                        }
                    }
                })
                .retry(new Retry(3))
                .subscribeOn(Schedulers.io());
    }

    /**
     * 轮询获取直播信息，直播中时同时更新播放参数，结果在主线程返回
     */
    public Observable<T> getObservableByPolling() {
        // The first poll happens 60 s after subscription and then every 60 s, with a new request
        // on each tick.
        return Observable.interval(POLLING_TIME, TimeUnit.SECONDS)
                .flatMap(new Func1<Long, Observable<T>>() {
                    @Override
                    public Observable<T> call(Long seconds) {
                        // 轮询定时事件，执行此方法
                        return Observable.create(new Observable.OnSubscribe<T>() {
                            @Override
                            public void call(Subscriber<? super T> subscriber) {
                                try {
                                    AppDebugUtils.logd(TAG, "直播检测轮询-GET-网络信息");
                                    T s = requestBroadcastBySynchronization();
                                    AppDebugUtils.logd(TAG, "直播检测轮询-GET-Result ：是否直播" + s.isLiving());

                                    // Play params are fetched only while the broadcast is live.
                                    // Unlike getObservable, a failure here is not replaced with
                                    // empty params, so it fails the whole tick.
                                    if (s.isLiving()) {
                                        // 当直播开始时，播放参数每次都需要更新
                                        s.setPlayParams(requestPlayParamsBySynchronization(s));
                                    }
                                    subscriber.onNext(s);
                                    subscriber.onCompleted();
                                } catch (Exception e) {
                                    // Forwarded through flatMap, so polling stops at the first
                                    // failed request and callers must subscribe again to resume.
                                    AppDebugUtils.logd(TAG, e.getMessage());
                                    subscriber.onError(e);
                                }
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 单线程，在数据请求结束后，在进行视频地址请求
     *
     * @param vs 直播信息
     */
    private PlayParams requestPlayParamsBySynchronization(T vs) throws BaseException,
            DaoException {
        // A new LiveChargingStartDao on each call keeps requests from overwriting each other's
        // instance fields.
        LiveChargingStartDao requestPlayParamsDao = new LiveChargingStartDao();
        return requestPlayParamsDao.requestPlayParams(String.valueOf(vs.getBid()), vs.getDefaultWatchType(),
                vs.getSeat_hid());
    }

    /**
     * Called on the io scheduler by both observables. It must return a non-null broadcast or
     * throw.
     */
    protected abstract T requestBroadcastBySynchronization() throws BaseException, DaoException;

}
