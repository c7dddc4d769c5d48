/*
 * Declares the Retrofit call that fetches one ranked object's position in a ranking list, selected
 * by primary_field1. It returns a RankingUser, which RankingUserInfoAdapter turns into display
 * data.
 */
package com.nd.sdp.android.ranking.dao2;

import com.nd.sdp.android.ranking.dao2.entity.RankingUser;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface RankingObjectData {

    @GET("/v0.2/api/ranks/code/{code}/{cycle}/ranking")
    Observable<RankingUser> get(
            @Path("code") String code,
            @Path( "cycle") String cycle,
            @Query("time_offset") String time_offset,
            @Query("org_id") String orgId,
            @Query("primary_field1") String primary_field1
    );

}
