/*
 * Polls an Alivc push-stats object every three seconds and reports upload speed and queued video
 * frames to a Callback on the Android main thread. start() builds an interval stream, and each
 * tick flatMaps into a one-shot observable that copies the stats into a fresh DataStatistics. The
 * subscriber then forwards two of its fields. stop() cancels the poll, and calling start() again
 * replaces any poll still running.
 */
package com.nd.livepush.core.datastatistics;

import android.util.Log;

import com.alivc.live.pusher.AlivcLivePushStatsInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class  DataStatisticsManager {

    private AlivcLivePushStatsInfo alivcLivePushStatsInfo;
    private DataStatistics dataStatistics;
    /**
     * Seconds; this is both the delay before the first tick and the period, so the first report
     * arrives about 3 s after start().
     */
    private int interval = 3; // 每隔3秒请求一次
    private Subscription dataStatisticsSubscription;
    private Callback callback ;

    public DataStatisticsManager(
            AlivcLivePushStatsInfo dataStatistics ,
            Callback callback
    ){
        this.dataStatistics = new DataStatistics();
        this.alivcLivePushStatsInfo = dataStatistics;
        this.callback = callback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void start(){
        // Cancels a running poll so that repeated start() calls never leave two timers emitting at
        // once.
        if(this.dataStatisticsSubscription!=null && !this.dataStatisticsSubscription.isUnsubscribed()){
            this.dataStatisticsSubscription.unsubscribe();
        }
        dataStatisticsSubscription = Observable.interval(interval , TimeUnit.SECONDS)
                .flatMap(new Func1<Long, Observable<DataStatistics>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<DataStatistics> call(Long aLong) {
                        Log.v("DataStatisticsManager" , "" + aLong);
                        return getDataStatisticsObservable();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DataStatistics>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(DataStatistics ds) {
                        // Speed and video cache are the only values reported; a null callback
                        // makes each tick a no-op. The long speed widens to onSpeed's float
                        // parameter.
                        if(callback!=null){
                            callback.onSpeed(ds.speed);
                            callback.onVideoCacheFrame(ds.videoCache);
                        }
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Each emission uses a new DataStatistics instance, so a subscriber that keeps a
     * reference does not see it change on the next tick.
     */
    private Observable<DataStatistics> getDataStatisticsObservable(){
        return Observable.create(new Observable.OnSubscribe<DataStatistics>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super DataStatistics> subscriber) {
                try {
                    DataStatistics dataStatistics = new DataStatistics();
                    int video_frame_cnt = alivcLivePushStatsInfo.getVideoPacketsInUploadBuffer();
                    long video_data_size = alivcLivePushStatsInfo.getCurrentUploadPacketSize();
                    // Converts bytes to KB by integer division, e.g. 51200 → 50 and 1000 → 0; a
                    // size of exactly 0 reports 100 instead.
                    long speed = video_data_size != 0 ? video_data_size / 1024 : 100;// 速度 转成kb

                    // The total uploaded size is split evenly by integer division, e.g. 1001 → 500
                    // for each of video and voice.
                    dataStatistics.videoDataCount =
                            alivcLivePushStatsInfo.getTotalSizeOfUploadedPackets() / 2;
                    dataStatistics.voiceDataCount =
                            alivcLivePushStatsInfo.getTotalSizeOfUploadedPackets() / 2;
                    dataStatistics.speed = speed;
                    dataStatistics.videoCache = video_frame_cnt;
                    subscriber.onNext(dataStatistics);
                } catch (Exception e) {
                    Log.v("DataStatisticsManager"  , e.getMessage());
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Does nothing when start() was never called or the poll is already cancelled.
     */
    public void stop(){
        if(this.dataStatisticsSubscription!=null && !this.dataStatisticsSubscription.isUnsubscribed()){
            this.dataStatisticsSubscription.unsubscribe();
        }
    }

    /**
     * Receives the polled values; this class invokes only onSpeed and onVideoCacheFrame, never
     * onBufferCount or onVoiceCacheFrame.
     */
    public interface Callback{
        void onBufferCount(int videoCount, int voiceCount);
        void onSpeed(float sped);
        void onVideoCacheFrame(int cacheFrame);
        void onVoiceCacheFrame(int cacheFrame);
    }
}
