/*
 * Declares the Retrofit POST that claims the reward with the given code and emits the resulting
 * UserGainedReward through an Observable.
 */
package com.nd.sdp.android.ranking.dao2;

import com.nd.sdp.android.ranking.dao2.entity.UserGainedReward;

import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 奖励领取接口
 * <p>
 */

public interface RewardGain {

    @POST("/v0.1/userrewards/{rewardCode}/actions/gain")
    Observable<UserGainedReward> gain(
            @Path("rewardCode") String rewardCode
    );

}
