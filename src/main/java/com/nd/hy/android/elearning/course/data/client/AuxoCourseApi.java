package com.nd.hy.android.elearning.course.data.client;

import retrofit.http.DELETE;
import retrofit.http.Path;

import rx.Observable;

/**
 * The business course service (CoursePlatform.getAuxoCourseUrl).
 */
public interface AuxoCourseApi {

    String BUSINESS_COURSE_ID = "business_course_id";
    String USER_ID = "user_id";

    /** The user gives up learning the course. */
    @DELETE("/v1/business_courses/{" + BUSINESS_COURSE_ID + "}/users/{" + USER_ID + "}/quit")
    Observable<Void> quitLearning(@Path(BUSINESS_COURSE_ID) String businessCourseId, @Path(USER_ID) long userId);
}
