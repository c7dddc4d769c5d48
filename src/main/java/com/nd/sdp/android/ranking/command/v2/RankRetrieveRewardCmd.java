/*
 * Claims a ranking reward through the v2 reward-gain service and reports the result to a
 * StarCallBack on the Android main thread. It builds the service with RankingDataCmd.retrofit and
 * the tab's rank-type header interceptor, then sends the tag's reward code. On success it builds a
 * result for that tab and tag, and any error goes to onFail.
 */
package com.nd.sdp.android.ranking.command.v2;

import com.nd.sdp.android.ranking.dao2.RewardGain;
import com.nd.sdp.android.ranking.dao2.entity.UserGainedReward;
import com.nd.sdp.android.ranking.entiy.RankRetrieveRewardRequest;
import com.nd.sdp.android.ranking.entiy.RankRetrieveRewardResult;
import com.nd.sdp.android.ranking.entiy.RankingTitleTab;
import com.nd.sdp.android.ranking.entiy.RankingTitleTabTag;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RankRetrieveRewardCmd extends com.nd.sdp.android.ranking.command.RankRetrieveRewardCmd {
    @Override
    public void retrieveReward(RankRetrieveRewardRequest request, RankingTitleTab titleTab, RankingTitleTabTag rankingTitleTabTag, String strCmpParam, final StarCallBack<RankRetrieveRewardResult> callBack) {
        // The request runs on the io scheduler and both callbacks run on the main thread; unlike
        // the ranking list requests, no logging interceptor is added here.
        RankingDataCmd.retrofit(RewardGain.class, RankingDataCmd.getRankTypeInterceptor(titleTab.getRankType()))
                .gain(rankingTitleTabTag.getRewardCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<UserGainedReward>() {
                    @Override
                    public void call(UserGainedReward userGainedReward) {
                        // The returned UserGainedReward is never read, so any successful emission
                        // yields the same result with the red dot cleared and status 1.
                        RankRetrieveRewardResult rankRetrieveRewardResult = new RankRetrieveRewardResult();
                        rankRetrieveRewardResult.setmStrTabCode(titleTab.getTabCode());
                        rankRetrieveRewardResult.setmStrTagCode(rankingTitleTabTag.getTagCode());
                        rankRetrieveRewardResult.setMbShowRedDot(false);
                        rankRetrieveRewardResult.setMiRewardStatus(1);
                        callBack.onSuccess(rankRetrieveRewardResult);
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callBack.onFail((Exception) throwable);
                    }
                });
    }
}
