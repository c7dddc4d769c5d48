package com.nd.hy.android.elearning.mystudy.request;

import com.nd.hy.android.elearning.mystudy.module.PagerResultUserEnroll;
import com.nd.hy.android.elearning.mystudy.module.UserEnrollQueryParam;

import retrofit.http.Body;
import retrofit.http.POST;
import rx.Observable;

/**
 * The my-study enrolment service (emylearnenroll_host).
 */
public interface EnrollClientApi {

    @POST("/v1/user_enrolls/actions/query")
    Observable<PagerResultUserEnroll> getUserEnrollList(@Body UserEnrollQueryParam userEnrollQueryParam);
}
