/*
 * Watches a broadcast room by polling its info through a DAO until the room is live with a play
 * URL. It then tells the callback either to reload (same bid) or to exit (bid changed), and stops
 * polling. A charging heartbeat runs as a separate polling subscription, which stopChargeTimer
 * cancels before it posts a finish request. liveSeatOut sends a one-off seat release. Each of the
 * two polls keeps at most one subscription, and lockObject keeps onNext handling from interleaving
 * with stopLiveCheck's unsubscribe.
 */
package com.nd.sdp.live.core.play.monitor;

import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.play.dao.IVideoLiveBroadcastDao;
import com.nd.sdp.live.core.play.dao.LiveChargingFinishDao;
import com.nd.sdp.live.core.play.dao.LiveChargingMaintainDao;
import com.nd.sdp.live.core.play.dao.LiveSeatOutDao;
import com.nd.sdp.live.core.play.dao.resp.LiveSeatResp;
import com.nd.sdp.live.core.play.entity.PlayParams;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.core.play.monitor.callback.ILiveStateChangeCallback;
import com.nd.smartcan.commons.util.language.StringUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class LiveStatusMonitor implements ILiveStatusMonitor {
    private static final String TAG = "LiveStatusMonitor";
    private ILiveStateChangeCallback mLiveStateChangeCallback;
    private Subscription mPollingBroadcastSubscription;
    private Object lockObject = new Object();
    private LiveChargingMaintainDao mLiveChargingMaintainDao;
    private Subscription mLiveChargingMaintainSubscription;
    private IVideoLiveBroadcastDao mVideoLiveBroadcastDao;     /// 轮询


    public LiveStatusMonitor(ILiveStateChangeCallback iLiveStateChangeCallback) {
        mLiveStateChangeCallback = iLiveStateChangeCallback;
    }

    @Override
    public void startLiveCheck(final int broadcastStyle, final int playBid) {
        // The DAO is built only once, from the first call's style and bid; later calls reuse it
        // whatever arguments they pass.
        if (mVideoLiveBroadcastDao == null) {
            mVideoLiveBroadcastDao = IVideoLiveBroadcastDao.newInstance(broadcastStyle, String.valueOf(playBid));
        }

        // A poll that is already running makes repeated calls no-ops.
        if (mPollingBroadcastSubscription == null) {
            AppDebugUtils.logd(getClass().getSimpleName(), "无直播自检-开始");
            mPollingBroadcastSubscription = mVideoLiveBroadcastDao.getObservableByPolling()
                    .subscribe(new Subscriber<VideoLiveBroadcast>() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppDebugUtils.logd(getClass().getSimpleName(), "无直播自检-出错，错误信息为：" + e);
                            // The field is cleared first so that the recursive call below passes
                            // the null check and subscribes again, which retries polling after
                            // every error.
                            mPollingBroadcastSubscription = null;
                            startLiveCheck(broadcastStyle, playBid);
                        }

                        @Override
                        public void onNext(final VideoLiveBroadcast tempVideoLiveBroadcast) {
                            AppDebugUtils.logd(getClass().getSimpleName(), "无直播自检-通知界面，开始");
                            if (tempVideoLiveBroadcast != null) {
                                // This holds the same lock as stopLiveCheck, so the callback's
                                // decision and its stopLiveCheck call run while no other thread is
                                // inside stopLiveCheck's unsubscribe.
                                synchronized (lockObject) {
                                    if (tempVideoLiveBroadcast.isLiving()) {
                                        String playPath = tempVideoLiveBroadcast.getPlayPath();
                                        if (!StringUtils.isEmpty(playPath)) {
                                            // Same bid means the room came live and should reload
                                            // with the new broadcast; any other bid means the user
                                            // is in a stale room and must leave.
                                            if (tempVideoLiveBroadcast.getBid() == playBid) {
                                                AppDebugUtils.logd(getClass().getSimpleName(), "无直播自检-通知界面，获取播放地址,重新加载");
                                                mLiveStateChangeCallback.onLiveStateChange(tempVideoLiveBroadcast);
                                            } else if(tempVideoLiveBroadcast.getBid() != playBid){
                                                AppDebugUtils.logd(getClass().getSimpleName(), "无直播自检-通知界面，直播间bid有变化，执行退出直播间。旧bid=" + playBid + "，新bid = " + tempVideoLiveBroadcast.getBid());
                                                mLiveStateChangeCallback.onExit();
                                            }
                                            // Polling stops only after a live broadcast with a
                                            // play URL has been handled.
                                            stopLiveCheck();
                                        } else {
                                            // A live status without a usable play URL keeps
                                            // polling going, so a later poll can retry.
                                            AppDebugUtils.logd(getClass().getSimpleName(), "无直播自检-通知界面，播放地址为空,退出");
                                        }
                                    } else if (tempVideoLiveBroadcast.isPause()) {
                                        mLiveStateChangeCallback.onLiveStateChange(tempVideoLiveBroadcast);
                                    }
                                }
                            }
                        }
                    });
        }
    }


    @Override
    public void stopLiveCheck() {
        AppDebugUtils.logd(TAG, "无直播自检-结束");
        // The outer check skips the lock when nothing is running; the inner check repeats it
        // because onError may have cleared the field meanwhile.
        if (mPollingBroadcastSubscription != null) {
            AppDebugUtils.logd(getClass().getSimpleName(), "无直播自检-轮询停止");
            synchronized (lockObject) {
                if (mPollingBroadcastSubscription != null) {
                                mPollingBroadcastSubscription.unsubscribe();
                                mPollingBroadcastSubscription = null;
                }
            }
        }
    }


    @Override
    public void maintainChargeTimer(int bid, String hid, int watchType) {
        AppDebugUtils.logd(TAG, "计费-轮询开始");
        if(mLiveChargingMaintainDao == null){
            mLiveChargingMaintainDao = new LiveChargingMaintainDao();
        }

        // While a heartbeat runs, a second call is ignored, including its bid, hid and watchType.
        if(mLiveChargingMaintainSubscription != null){
            AppDebugUtils.logd(TAG, "计费-轮询开始,发现存在轮询");
        }else {
            mLiveChargingMaintainSubscription = mLiveChargingMaintainDao.getObservableByPolling(String.valueOf(bid), hid, watchType)
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            AppDebugUtils.logd(TAG, "计费-轮询结束");
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<PlayParams>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(PlayParams playParams) {

                        }
                    });
        }
    }

    @Override
    public void stopChargeTimer(int bid, String hid, int watchType) {
        AppDebugUtils.logd(TAG, "计费-发送结束指令");
        // The heartbeat is cancelled before the finish request, and the finish request is sent
        // even if no heartbeat was running.
        if(mLiveChargingMaintainSubscription != null){
            mLiveChargingMaintainSubscription.unsubscribe();
            mLiveChargingMaintainSubscription = null;
        }
        LiveChargingFinishDao liveChargingFinishDao = new LiveChargingFinishDao();
        // The result is only logged, and without observeOn these callbacks run on whatever thread
        // the DAO's observable emits on.
        liveChargingFinishDao.getObservable(String.valueOf(bid), hid, watchType).subscribe(new Subscriber<PlayParams>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppDebugUtils.logd(TAG, "计费-结束请求-post-失败 " + e.getMessage());
            }

            @Override
            public void onNext(PlayParams playParams) {
                AppDebugUtils.logd(TAG, "计费-结束请求-post-成功 ");
            }
        });
    }

    @Override
    public void liveSeatOut(int bid, String hid) {
        LiveSeatOutDao liveSeatOutDao = new LiveSeatOutDao();
        // This is a one-off request with nothing kept for cancelling; failures are only logged,
        // and the response is ignored.
        liveSeatOutDao.getObservable(String.valueOf(bid), hid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LiveSeatResp>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppDebugUtils.loges(getClass().getSimpleName(), e.getMessage());
            }

            @Override
            public void onNext(LiveSeatResp liveSeatInResp) {

            }
        });
    }
}
