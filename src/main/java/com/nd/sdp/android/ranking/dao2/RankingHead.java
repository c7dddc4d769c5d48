/*
 * Declares the Retrofit GET that loads the ranking head data for a given type and emits it through
 * an RxJava Observable.
 */
package com.nd.sdp.android.ranking.dao2;

import com.nd.sdp.android.ranking.dao2.entity.RankingHeadData;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 排行榜头部
 * <p>
 */

public interface RankingHead {

    @GET("/v0.1/api/heads/{type}")
    Observable<RankingHeadData> get(
            @Path("type") String type
    );

}
