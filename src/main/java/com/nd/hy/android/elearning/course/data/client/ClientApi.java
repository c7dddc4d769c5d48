package com.nd.hy.android.elearning.course.data.client;

import com.nd.hy.android.elearning.course.data.model.CourseInfo;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * The course service (CoursePlatform.getBaseUrl).
 */
public interface ClientApi {

    String COURSE_ID = "course_id";

    /** A course as the user sees it; enrollStatusChange asks for it again after the user's enrolment changed. */
    @GET("/v1/courses/{" + COURSE_ID + "}")
    Observable<CourseInfo> getCourseInfo(@Path(COURSE_ID) String courseId, @Query("enroll_status_change") boolean enrollStatusChange);
}
