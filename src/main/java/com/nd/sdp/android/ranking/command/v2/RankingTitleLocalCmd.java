/*
 * Loads ranking titles from a bundled raw JSON resource instead of the network and deserializes
 * them into RankingTitles with Jackson. The work is wrapped in an Observable that runs on the IO
 * scheduler and reports on the main thread. It either emits the parsed titles and completes, or
 * signals the read error to the StarCallBack.
 */
package com.nd.sdp.android.ranking.command.v2;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ranking.entiy.RankingTitles;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.IOException;
import java.io.InputStream;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * title 本地获取
 */
public class RankingTitleLocalCmd {
    public RankingTitleLocalCmd() {
    }

    public void getRankTitles(String rankIDs, final StarCallBack<RankingTitles> callBack) {
        Observable.create(new Observable.OnSubscribe<RankingTitles>() {
            @Override
            public void call(Subscriber<? super RankingTitles> subscriber) {
                InputStream inputStream = AppFactory.instance().getApplicationContext()
                        .getResources().openRawResource(R.raw.rank_preproduction_title_config);
                ObjectMapper objectMapper = new ObjectMapper();
                // Unknown JSON properties are ignored, so the resource may hold fields that
                // RankingTitles does not declare.
                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                try {
                    RankingTitles rankingTitles = objectMapper.readValue(inputStream, RankingTitles.class);
                    // onCompleted follows onNext, so the stream ends after it delivers its single
                    // value.
                    subscriber.onNext(rankingTitles);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RankingTitles>() {
                    @Override
                    public void call(RankingTitles rankingTitles) {
                        callBack.onSuccess(rankingTitles);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Read errors go straight to onFail without the network check that the
                        // remote title command applies.
                        callBack.onFail((Exception) throwable);
                    }
                });
    }
}
