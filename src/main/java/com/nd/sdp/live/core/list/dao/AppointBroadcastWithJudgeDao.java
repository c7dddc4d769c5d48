/*
 * Appoints a broadcast only when it has not yet started. The broadcast query and the server time
 * request are zipped into one pair. The broadcast's begin time is then parsed and compared with
 * the server time, and only a later begin time leads to an appoint request; otherwise the returned
 * stream emits a single null. One AppointBroadcastDao instance is kept for the object's life and
 * its bid is reset on each call, while the broadcast query DAO is rebuilt on each call.
 */
package com.nd.sdp.live.core.list.dao;

import android.util.Pair;

import com.torsavio.smartbaseutils.utils.TimeUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.list.dao.req.AppointBroadcastReq;
import com.nd.sdp.live.core.list.dao.resp.AppointBroadcastResp;
import com.nd.sdp.live.core.mmyzone.dao.GetServerTimeDao;
import com.nd.sdp.live.core.mmyzone.dao.resp.GetServerTimeResp;
import com.nd.sdp.live.core.play.dao.VideoLiveBroadcastQueryDao;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;

import java.text.ParseException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Describe:预约功能，仅对尚未开始的直播发起预约
 */


public class AppointBroadcastWithJudgeDao {


    /**
     * Every getObservable call shares this instance, and setBid changes its bid, so overlapping
     * calls on one object act on whichever bid was set last.
     */
    private AppointBroadcastDao appointBroadcastDao = new AppointBroadcastDao();

    private GetServerTimeDao getServerTimeDao = new GetServerTimeDao();

    private VideoLiveBroadcastQueryDao videoLiveBroadcastDao;

    public AppointBroadcastWithJudgeDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public Observable<AppointBroadcastResp> getObservable(String bid,final boolean isSubscribe) {
        videoLiveBroadcastDao = new VideoLiveBroadcastQueryDao(String.valueOf(bid));
        // zip waits until both sources emit and pairs their first items; an error from either
        // source ends the whole stream with that error.
        Observable<AppointBroadcastResp> observable = Observable.zip(videoLiveBroadcastDao.getObservable(""),
                getServerTimeDao.getObservable(null), new Func2<VideoLiveBroadcast, GetServerTimeResp, Pair<VideoLiveBroadcast, GetServerTimeResp>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Pair<VideoLiveBroadcast, GetServerTimeResp> call(VideoLiveBroadcast videoLiveBroadcast, GetServerTimeResp getServerTimeResp) {
                        return new Pair<VideoLiveBroadcast, GetServerTimeResp>(videoLiveBroadcast, getServerTimeResp);
                    }
                }).flatMap(new Func1<Pair<VideoLiveBroadcast, GetServerTimeResp>, Observable<AppointBroadcastResp>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<AppointBroadcastResp> call(Pair<VideoLiveBroadcast, GetServerTimeResp> pair) {
                long serverTime = pair.second.getServer_time();
                String start = pair.first.getBegin_time();
                Observable<AppointBroadcastResp> apponintBroadcast=null;
                long mStartTime = 0;
                try {
                    // If the text does not parse, mStartTime stays 0, so the check below treats
                    // the broadcast as already started and no request is sent.
                    mStartTime = TimeUtils.getMillis(start, "yyyy-MM-dd'T'HH:mm:ss.SSSz");
                }catch (ParseException e){
                    e.printStackTrace();
                }



                // The comparison is strict: with a server time of 1000 and a start of 2000 the
                // request is sent, while equal values fall to the else branch.
                if(mStartTime>serverTime){
                    // isSubscribe true gives status 0 in the request body, and false gives status
                    // 1.
                    AppointBroadcastReq appointBroadcastReq = new AppointBroadcastReq(isSubscribe);
                    // The bid comes from the fetched broadcast, not from the method argument.
                    appointBroadcastDao.setBid(String.valueOf(pair.first.getBid()));
                    apponintBroadcast =appointBroadcastDao.getObservable(appointBroadcastReq);
                }else {//已经开始的直播,什么也不做
                    // For a broadcast that has already started, this emits a single null and then
                    // calls onCompleted, so subscribers must accept a null item.
                    apponintBroadcast = Observable.create(new Observable.OnSubscribe<AppointBroadcastResp>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(Subscriber<? super AppointBroadcastResp> subscriber) {
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        }
                    });
                }
                return apponintBroadcast;
            }
        });

        return observable;
    }

}
