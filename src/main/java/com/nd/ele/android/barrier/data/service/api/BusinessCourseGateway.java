/*
 * Retrofit declaration of the paged search over business course level games; each argument becomes
 * a $-prefixed query parameter, and an rx Observable carries the parsed PagerContainer response.
 */
package com.nd.ele.android.barrier.data.service.api;

import com.nd.ele.android.barrier.data.model.BusinessCourseLevelGame;
import com.nd.ele.android.barrier.data.model.PagerContainer;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface BusinessCourseGateway {

    @GET("/v1/business_course_level_games/actions/search")
    Observable<PagerContainer<BusinessCourseLevelGame>> getLevelGameList(@Query("$filter") String filter, @Query("$offset") int offset, @Query("$limit") int limit, @Query("$order") String order, @Query("$result") String result);
}
