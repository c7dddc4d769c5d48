/*
 * Reads learning activity data by id; the two getActivityVo overloads hit different paths.
 */
package com.nd.sdp.android.ele.study.plan.player.service.api;

import com.nd.sdp.android.ele.study.plan.player.model.ActivityInfo;
import com.nd.sdp.android.ele.study.plan.player.model.ActivityVo;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface LearningActivityApi {

    /**
     * With a user id, this fetches that user's data record as ActivityInfo. The resplayId argument
     * fills activity_id.
     */
    @GET("/v1/activities/{activity_id}/data")
    Observable<ActivityInfo> getActivityVo(@Path("activity_id") String resplayId, @Query("user_id") long userId);

    @GET("/v1/activities/{activity_id}")
    Observable<ActivityVo> getActivityVo(@Path("activity_id") String resplayId);

}
