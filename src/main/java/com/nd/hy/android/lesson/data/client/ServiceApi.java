/*
 * Declares Retrofit calls for business course membership and records, each through an RxJava
 * Observable: adding users, reading pks, quitting, listing exams and fetching a user's last
 * studied resource.
 */
package com.nd.hy.android.lesson.data.client;

import com.nd.hy.android.lesson.data.model.BatchResultVoBusinessCourseUserVo;
import com.nd.hy.android.lesson.data.model.BusinessCourseExamVo;
import com.nd.hy.android.lesson.data.model.BusinessCoursePk;
import com.nd.hy.android.lesson.data.model.UserResourceRecordVo;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

public interface ServiceApi {
    String BUSINESS_COURSE_ID = "business_course_id";
    String USER_ID = "user_id";

    /**
     * Posts the list of user ids as the body and expects a list of batch results back.
     */
    @POST("/v1/business_courses/{" + BUSINESS_COURSE_ID + "}/users")
    Observable<List<BatchResultVoBusinessCourseUserVo>> addCourseUser(@Path(BUSINESS_COURSE_ID) String businessCourseId, @Body List<String> userIdList);

    @GET("/v1/business_courses/{" + BUSINESS_COURSE_ID + "}/pks")
    Observable<List<BusinessCoursePk>> getPks(@Path(BUSINESS_COURSE_ID) String business_course_id);

    /**
     * Sends a DELETE with a long user id in the path. The result is Void, so only completion or
     * error matters.
     */
    @DELETE("/v1/business_courses/{" + BUSINESS_COURSE_ID + "}/users/{" + USER_ID + "}/quit")
    Observable<Void> quitLearning(@Path(BUSINESS_COURSE_ID) String businessCourseId, @Path(USER_ID) long userId);

    @GET("/v1/business_courses/{" + BUSINESS_COURSE_ID + "}/exams")
    Observable<List<BusinessCourseExamVo>> getBusinessCourseExams(@Path(BUSINESS_COURSE_ID) String businessCourseId);

    /**
     * Here the user id is a String, unlike in quitLearning, and the path starts from the user
     * rather than from the course.
     */
    @GET("/v1/users/{" + USER_ID + "}/business_courses/{" + BUSINESS_COURSE_ID + "}/last_study_resources")
    Observable<UserResourceRecordVo> getLastStudyResource(@Path(USER_ID) String userId, @Path(BUSINESS_COURSE_ID) String course_id);
}
