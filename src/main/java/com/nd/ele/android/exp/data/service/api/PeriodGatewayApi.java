package com.nd.ele.android.exp.data.service.api;

import com.nd.ele.android.exp.data.model.ActionRules;
import com.nd.ele.android.exp.data.model.ContinuePrepare;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.Prepare;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicExamDetail;
import com.nd.ele.android.exp.data.model.period.PeriodicResult;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndQuestionMark;
import com.nd.ele.android.exp.data.model.period.UserExamSessionAnswerKey;
import com.nd.ele.android.exp.data.model.period.UserQuestionAnswerKeyItem;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * periodic exam gateway api
 */

public interface PeriodGatewayApi {

    /**
     * get user question answer items
     *
     * @param userExamSessionId user exam session id
     * @param questionIds       questionIds
     * @return user answer items
     */
    @POST("/v1/user_question_answer_keys/{user_exam_session_id}")
    Observable<List<UserQuestionAnswerKeyItem>> getUserQuestionAnswerKeys(@Path("user_exam_session_id") String userExamSessionId,
                                                                    @Body List<String> questionIds);

    /**
     * get user exam session key info
     *
     * @param userExamSessionId user exam session id
     * @return periodic exam session key info
     */
    @GET("/v1/user_exam_session_answer_keys/{user_exam_session_id}")
    Observable<UserExamSessionAnswerKey> getUserExamSessionAnswerKeys(@Path("user_exam_session_id") String userExamSessionId);

    /**
     * to get continue prepare info
     *
     * @param userExamSessionId user exam session id
     * @return continue prepare info
     */
    @GET("/v1/user_exam_sessions/{user_exam_session_id}/continue_prepare")
    Observable<ContinuePrepare> getContinuePrepare(@Path("user_exam_session_id") String userExamSessionId);

    /**
     * get periodic exam session list
     *
     * @param periodicExamId periodic exam id
     * @param page          page index
     * @param size          page size
     * @return the paged result of exam session , return empty if no exam session exists
     */

    @GET("/v1/periodic_exam_session_user/user_exam_sessions")
    Observable<PagerContainer<UserExamSession>> getPeriodicExamSessionList(@Query("periodic_exam_id") String periodicExamId,
                                                                           @Query("page") int page,
                                                                           @Query("size") int size);


    /**
     * to get prepare info
     *
     * @param periodicExamSessionId periodic exam session id
     * @return prepare info
     */
    @GET("/v1/periodic_exam_sessions/{periodic_exam_session_id}/prepare")
    Observable<Prepare> getPrepare(@Path("periodic_exam_session_id") String periodicExamSessionId);

    /**
     * get fs exam detail
     *
     * @param periodicExamId periodic exam id
     * @return fs exam detail info
     */
    @GET("/v1/periodic_exam_details/{periodic_exam_id}")
    Observable<PeriodicExamDetail> getPeriodicExamDetail(@Path("periodic_exam_id") String periodicExamId);

    /**
     * get fs exam result
     *
     * @param userExamSessionId    user exam session id
     * @param userLatestAnswerTime user lasted answer time
     * @return the result of the whole exam .
     */
    @GET("/v1/periodic_exam_session_user/user_exam_session/{user_exam_session_id}/result_and_exam")
    Observable<PeriodicResultAndExam> getResultAndExam(@Path("user_exam_session_id") String userExamSessionId,
                                                       @Query("user_latest_answer_time") Long userLatestAnswerTime);
    /**
     * 提交答案之后 获取得分和用时
     *
     * @param userExamSessionId    user exam session id
     * @param userLatestAnswerTime user lasted answer time
     * @return the result of the whole exam .
     */
    @GET("/v1/periodic_exam_session_user/user_exam_session/{user_exam_session_id}/results")
    Observable<PeriodicResult> getResult(@Path("user_exam_session_id") String userExamSessionId,
                                         @Query("user_latest_answer_time") Long userLatestAnswerTime);
    /**
     * get fs question mark and analysis strategy
     *
     * @param userExamSessionId    user exam session id
     * @param userLatestAnswerTime user latest answer time
     * @param size                  page size
     * @return the question mark and user answers
     */
    @GET("/v1/periodic_exam_session_user/user_exam_session/{user_exam_session_id}/result_and_question_marks")
    Observable<PeriodicResultAndQuestionMark> getResultAndQuestionMark(@Path("user_exam_session_id") String userExamSessionId,
                                                                       @Query("user_latest_answer_time") Long userLatestAnswerTime,
                                                                       @Query("size") int size);

    /**
     * get the action rules
     *
     * @param periodicExamId fs exam id
     * @return the actions
     */
    @GET("/v1/periodic_exam/{periodic_exam_id}/action_rules")
    Observable<ActionRules> actionRules(@Path("periodic_exam_id") String periodicExamId,
                                        @Query("action") String action);

}
