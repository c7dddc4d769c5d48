package com.nd.hy.android.e.exam.center.data.service.api;

import com.nd.hy.android.e.exam.center.data.model.ExamCenterInfo;
import com.nd.hy.android.e.exam.center.data.model.ExamDetail;
import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.data.model.ModuleSettings;
import com.nd.hy.android.e.exam.center.data.model.MyExamList;
import com.nd.hy.android.e.exam.center.data.model.ServerTime;
import com.nd.hy.android.e.exam.center.data.model.UserExam;
import com.nd.hy.android.e.exam.center.data.model.UserRanking;
import com.nd.hy.android.e.exam.center.data.model.UserRewardInfo;
import com.nd.hy.android.e.exam.center.data.model.body.PrepareExamBody;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The exam center gateway (eassessment_host): exams as the signed-in user sees them.
 */
public interface ExamCenterApi {

    @GET("/v1/exams/{exam_id}")
    Observable<ExamDetail> getExamDetail(@Path("exam_id") String examId);

    @POST("/v1/exams/{exam_id}/prepare")
    Observable<UserExam> prepareExam(@Path("exam_id") String examId, @Body PrepareExamBody body);

    @GET("/v1/exams/{exam_id}/sessions/{session_id}")
    Observable<UserExam> getExamSession(@Path("exam_id") String examId, @Path("session_id") String sessionId);

    @GET("/v1/exams/{exam_id}/exam_center_info")
    Observable<ExamCenterInfo> getExamCenterInfo(@Path("exam_id") String examId);

    @GET("/v1/exams/search")
    Observable<ExamList> getExamListByTagIds(@Query("page_no") int pageNo, @Query("page_size") int pageSize,
                                             @Query("tag_ids") List<String> tagIds, @Query("order_by") int orderBy,
                                             @Query("status_type") String statusType);

    @GET("/v1/exams")
    Observable<ExamList> getExamList(@Query("name") String name, @Query("tag_ids") List<String> tagIds,
                                     @Query("time_status") int timeStatus, @Query("sub_type") int subType,
                                     @Query("page_no") int pageNo, @Query("page_size") int pageSize,
                                     @Query("offline") int offline, @Query("order_field") String orderField,
                                     @Query("order_direction") String orderDirection);

    @GET("/v1/users/me/exams")
    Observable<MyExamList> getMyExamList(@Query("page_no") int pageNo, @Query("page_size") int pageSize);

    @GET("/v1/exams/{exam_id}/sessions/{session_id}/ranking")
    Observable<UserRanking> getChallengeUserRanking(@Path("exam_id") String examId, @Path("session_id") String sessionId);

    @GET("/v1/exams/{exam_id}/users/{user_id}/ranking")
    Observable<UserRanking> getUserMaxScoreRanking(@Path("exam_id") String examId, @Path("user_id") String userId);

    @GET("/v1/exams/{exam_id}/sessions/{session_id}/reward")
    Observable<UserRewardInfo> getUserReward(@Path("exam_id") String examId, @Path("session_id") String sessionId);

    @GET("/v1/projects/{project_id}/module_settings")
    Observable<ModuleSettings> getModuleSettings(@Path("project_id") int projectId);

    @GET("/v1/server_time")
    ServerTime getServerTime();
}
