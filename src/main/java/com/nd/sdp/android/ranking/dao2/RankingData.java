/*
 * Declares the Retrofit call that fetches one page of a ranking list by code and cycle. The rows
 * come back as raw maps, which RankingListDataAdapter turns into row objects. $limit and $offset
 * page the results and the isolation fields narrow them.
 */
package com.nd.sdp.android.ranking.dao2;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface RankingData {

    @GET("/v0.2/api/ranks/code/{code}/{cycle}")
    Observable<List<HashMap<String, Object>>> get(
            @Path("code") String code,
            @Path("cycle") String cycle,
            @Query("org_id") String orgId,
            @Query("time_offset") String time_offset,
            @Query("$limit") int limit,
            @Query("$offset") int offset,
            @Query("isolation_field1") String isolation_field1,
            @Query("isolation_field2") String isolation_field2,
            @Query("isolation_field3") String isolation_field3
    );

}
