/*
 * Retrofit interface for the exercise API. Each method binds an ApiUrl path and ApiField parameter
 * names and returns an RxJava Observable; createSession posts the ExerciseParam as the request
 * body.
 */
package com.nd.ele.exercise.service.protocol;

import com.nd.ele.exercise.model.ExerciseParam;
import com.nd.ele.exercise.model.ExerciseSession;
import com.nd.ele.exercise.model.UserCourseTagStat;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

/**
 * 刷题api接口
 */
public interface ApiClient {

    @POST(ApiUrl.CREATE_EXAM_SESSION)
    Observable<ExerciseSession> createSession(@Body ExerciseParam model);

    /**
     * All four values are sent as query parameters on a GET; userId is a primitive long, so it is
     * always present.
     */
    @GET(ApiUrl.GET_USER_COURSE_TAG_STAT)
    Observable<UserCourseTagStat> getUserCourseTagStat(@Query(ApiField.USER_ID) long userId,
                                                       @Query(ApiField.COURSE_ID) String courseId,
                                                       @Query(ApiField.TAG_TYPE) String tagType,
                                                       @Query(ApiField.TAG_VALUE) String tagValue);
}
