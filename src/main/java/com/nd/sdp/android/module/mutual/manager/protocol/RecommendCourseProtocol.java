package com.nd.sdp.android.module.mutual.manager.protocol;

import com.nd.sdp.android.module.mutual.model.UserGuidance;

import retrofit.http.Body;
import retrofit.http.POST;
import rx.Observable;

/**
 * The course recommendation server (erecommend_host): records a user's guidance flags.
 */
public interface RecommendCourseProtocol {

    @POST("/v1/user_guidances")
    Observable<UserGuidance> createUserGuidance(@Body UserGuidance userGuidance);
}
