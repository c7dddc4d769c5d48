package com.nd.ele.android.exp.data.service.api;

import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.period.PeriodicExam;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

/**
 * fsquiz api
 */
public interface PeriodApi {
    /**
     * query format
     */
    String FILTER = "$filter";
    /**
     * These are the same "$"-prefixed query names as the other search APIs, sent literally to the
     * periodic exam search.
     */
    String OFFSET = "$offset";
    String LIMIT = "$limit";
    String ORDER = "$order";
    /**
     * Offset and limit are primitive ints, so both are always included in the query, even when
     * they are zero.
     */
    String RESULT = "$result";

    /**
     * get paged fsquiz
     *
     * @param filter the filter of fsquizs
     * @param offset the offset
     * @param limit  the limit
     * @param order  the sort
     * @param result the properties of fsquizs
     * @return the paged fsquizs
     */
    @GET("/v1/periodic_exams/search")
    Observable<PagerContainer<PeriodicExam>> getPeriodicExam(@Query(FILTER) String filter, @Query(OFFSET) int offset
            , @Query(LIMIT) int limit, @Query(ORDER) String order, @Query(RESULT) String result);
}
