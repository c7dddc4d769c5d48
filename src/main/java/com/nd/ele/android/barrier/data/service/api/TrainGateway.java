/*
 * Retrofit declaration of the paged search over train level games, taking the same $filter,
 * $offset, $limit, $order and $result query parameters as the business course search on a
 * different path.
 */
package com.nd.ele.android.barrier.data.service.api;

import com.nd.ele.android.barrier.data.model.PagerContainer;
import com.nd.ele.android.barrier.data.model.TrainLevelGame;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface TrainGateway {

    @GET("/v1/trains/level_games/actions/search")
    Observable<PagerContainer<TrainLevelGame>> getLevelGameList(@Query("$filter") String filter, @Query("$offset") int offset, @Query("$limit") int limit, @Query("$order") String order, @Query("$result") String result);
}
