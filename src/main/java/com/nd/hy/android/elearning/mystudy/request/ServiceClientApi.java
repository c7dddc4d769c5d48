package com.nd.hy.android.elearning.mystudy.request;

import com.nd.hy.android.elearning.mystudy.module.MyStudyStatusCountVo;
import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The my-study service (emylearnservice_host): the user's study units by status, type or group,
 * the required courses and the counts per status.
 */
public interface ServiceClientApi {

    String USER_ID = "user_id";
    String STATUS = "status";
    String UNIT_TYPE = "unit_type";
    String GROUP_NAME = "group_name";
    String SIZE = "size";
    String PAGE = "page";

    @GET("/v1/users/{user_id}/study_units")
    Observable<PagerResultUserStudyUnitVo> getUserStudyUnitVoListWithoutExam(@Path(USER_ID) String userId,
                                                                             @Query(STATUS) int[] status,
                                                                             @Query(UNIT_TYPE) String[] unitType,
                                                                             @Query(SIZE) int size,
                                                                             @Query(PAGE) int page);

    @GET("/v1/users/{user_id}/study_units/exams")
    Observable<PagerResultUserStudyUnitVo> getUserStudyUnitVoListOnlyExam(@Path(USER_ID) String userId,
                                                                          @Query(UNIT_TYPE) String[] unitType,
                                                                          @Query(GROUP_NAME) String groupName,
                                                                          @Query(SIZE) int size,
                                                                          @Query(PAGE) int page);

    @GET("/v1/users/{user_id}/study_units")
    Observable<PagerResultUserStudyUnitVo> getUserStudyUnitVoListWithoutExamByGroupName(@Path(USER_ID) String userId,
                                                                                        @Query(STATUS) int[] status,
                                                                                        @Query(GROUP_NAME) String groupName,
                                                                                        @Query(SIZE) int size,
                                                                                        @Query(PAGE) int page);

    @GET("/v1/users/{user_id}/study_units/exams")
    Observable<PagerResultUserStudyUnitVo> getUserStudyUnitVoListOnlyExamByGroupName(@Path(USER_ID) String userId,
                                                                                    @Query(GROUP_NAME) String groupName,
                                                                                    @Query(SIZE) int size,
                                                                                    @Query(PAGE) int page);

    @GET("/v1/study_units/status_count")
    Observable<MyStudyStatusCountVo> getMyStudyStatusCountVo(@Query(GROUP_NAME) String groupName);

    @GET("/v1/users/{user_id}/required_courses")
    Observable<PagerResultUserStudyUnitVo> getRequiredCourse(@Path(USER_ID) String userId,
                                                             @Query(SIZE) int size,
                                                             @Query(PAGE) int page,
                                                             @Query("order") String order,
                                                             @Query(STATUS) String status);
}
