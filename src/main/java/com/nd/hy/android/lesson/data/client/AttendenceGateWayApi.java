/*
 * Declares one Retrofit POST that lists sign points for the configuration id in the path, sending
 * the enable and need_sign_count flags as query parameters and emitting the list through an RxJava
 * Observable.
 */
package com.nd.hy.android.lesson.data.client;

import com.nd.hy.android.lesson.data.model.SignPointData;

import java.util.List;

import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface AttendenceGateWayApi {

    @POST("/v1/configs/{id}/point/actions/list_by_type")
    Observable<List<SignPointData>> listByType(@Path("id") String id,
                                               @Query("enable") boolean enable,
                                               @Query("need_sign_count") boolean needSignCount);
}
