/*
 * Retrofit interface for gateway reads: plain and smart exercise results, plus a course's catalog
 * and knowledge list. Every method is a GET whose path comes from ApiUrl and whose parameter names
 * come from ApiField, and each returns an RxJava Observable of the parsed model.
 */
package com.nd.ele.exercise.service.protocol;

import com.nd.ele.exercise.model.CourseCatalog;
import com.nd.ele.exercise.model.CourseKonwledge;
import com.nd.ele.exercise.model.ExerciseResultWrapper;
import com.nd.ele.exercise.model.SmartExerciseResultWrapper;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * 刷题网关接口
 */
public interface GatewayClient {

    /**
     * userLatestAnswerTime is a primitive long and is always sent; null String arguments are left
     * out of the query by Retrofit.
     */
    @GET(ApiUrl.GET_EXERCISE_RESULT)
    Observable<ExerciseResultWrapper> getExerciseResult(@Query(ApiField.SESSION_ID) String sessionId,
                                                        @Query(ApiField.USER_LATEST_ANSWER_TIME) long userLatestAnswerTime,
                                                        @Query(ApiField.COURSE_ID) String courseId,
                                                        @Query(ApiField.TAG_TYPE) String tagType,
                                                        @Query(ApiField.TAG_VALUE) String tagValue);

    /**
     * Unlike getExerciseResult, no tag type or value is sent, so the result is scoped only by
     * session, time and course.
     */
    @GET(ApiUrl.GET_SMART_EXERCISE_RESULT)
    Observable<SmartExerciseResultWrapper> getSmartExerciseResult(@Query(ApiField.SESSION_ID) String sessionId,
                                                                  @Query(ApiField.USER_LATEST_ANSWER_TIME) long userLatestAnswerTime,
                                                                  @Query(ApiField.COURSE_ID) String courseId);

    @GET(ApiUrl.GET_COURSE_CATALOG)
    Observable<CourseCatalog> getCourseCatalog(@Path(ApiField.COURSE_ID) String courseId);

    @GET(ApiUrl.GET_COURSE_KNOWLEDGE)
    Observable<List<CourseKonwledge>> getCourseKnowledge(@Path(ApiField.COURSE_ID) String courseId);
}
