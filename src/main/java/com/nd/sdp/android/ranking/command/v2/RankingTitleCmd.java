/*
 * Fetches the header record for the given ranking codes from the RankingHead service,
 * Base64-decodes its content field and parses the bytes as RankingTitles JSON with Jackson.
 * Decoding and parsing run on the IO scheduler, and the result or the error is delivered on the
 * main thread through the StarCallBack.
 */
package com.nd.sdp.android.ranking.command.v2;

import android.util.Base64;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.android.ranking.dao2.RankingHead;
import com.nd.sdp.android.ranking.dao2.entity.RankingHeadData;
import com.nd.sdp.android.ranking.entiy.RankingTitles;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

import java.io.IOException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 获取主页面标题
 */
public class RankingTitleCmd {
    public RankingTitleCmd() {
    }

    /**
     * 获取主页面标题
     * @param rankIDs 当前orgName下所有排行榜的code
     * @param callBack 回调用
     */
    public void getRankTitles(final String rankIDs, final StarCallBack<RankingTitles> callBack) {
        RankingHead rankingHead = RankingDataCmd.retrofit(RankingHead.class);
        rankingHead.get(rankIDs).map(new Func1<RankingHeadData, RankingTitles>() {
            @Override
            public RankingTitles call(RankingHeadData rankingHeadData) {
                byte[] decoded = Base64.decode(rankingHeadData.content, Base64.DEFAULT);
                ObjectMapper objectMapper = new ObjectMapper();
                // With unknown properties ignored, the payload can carry fields that RankingTitles
                // does not declare without failing the parse.
                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                RankingTitles titles;
                try {
                    titles = objectMapper.readValue(decoded, RankingTitles.class);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Rethrowing as an unchecked exception inside map turns a parse failure into
                    // an onError event that reaches the error action below; malformed Base64
                    // content ends up there as well, since Base64.decode throws
                    // IllegalArgumentException.
                    throw new IllegalArgumentException(e);
                }
                return titles;
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<RankingTitles>() {
                       @Override
                       public void call(RankingTitles rankingTitles) {
                           callBack.onSuccess(rankingTitles);
                       }
                   }, new Action1<Throwable>() {
                       @Override
                       public void call(Throwable throwable) {
                           // RankingDataCmd.noNetWorkException gets the error and the callback
                           // first, and onFail is called here only when it returns false.
                           if (!RankingDataCmd.noNetWorkException(throwable, callBack)) {
                               callBack.onFail((Exception) throwable);
                           }
                       }
                   });

    }

}
