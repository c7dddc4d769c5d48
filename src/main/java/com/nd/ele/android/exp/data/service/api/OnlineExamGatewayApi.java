package com.nd.ele.android.exp.data.service.api;

import com.nd.ele.android.exp.data.model.ActionRules;
import com.nd.ele.android.exp.data.model.ContinuePrepare;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.Prepare;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.OnlineAnalysisStrategy;
import com.nd.ele.android.exp.data.model.period.OnlineExamDetail;
import com.nd.ele.android.exp.data.model.period.OnlineResultAndQuestionMark;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSessionInfo;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndQuestionMark;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * online api
 */

public interface OnlineExamGatewayApi {

    /**
     * to get prepare info
     *
     * @param periodicSessionId periodic session id
     * @return Prepare info
     */
    @GET("/v1/periodic_exam_sessions/{periodic_exam_session_id}/prepare")
    Observable<Prepare> getPrepare(@Path("periodic_exam_session_id") String periodicSessionId);

    /**
     * get new exam detail
     *
     * @param onlineExamId online exam id
     * @return exam detail info
     */
    @GET("/v2/online_exam_details/{online_exam_id}")
    Observable<OnlineExamDetail> getOnlineExamDetail(@Path("online_exam_id") String onlineExamId);

    /**
     * get exam result
     *
     * @param userExamSessionId    user exam session id
     * @param userLatestAnswerTime user lasted answer time
     * @return the result of the whole exam .
     */
    @GET("/v1/periodic_exam_session_user/user_exam_session/{user_exam_session_id}/result_and_exam")
    Observable<PeriodicResultAndExam> getResultAndExam(@Path("user_exam_session_id") String userExamSessionId,
                                                       @Query("user_latest_answer_time") Long userLatestAnswerTime);

    /**
     * get user answer item list
     *
     * @param userExamSessionId    user exam session id
     * @param userLatestAnswerTime user latest answer time
     * @param size                  page size
     * @return the result of the user answer item list
     */
    @GET("/v1/periodic_exam_session_user/user_exam_session/{user_exam_session_id}/result_and_question_marks")
    Observable<PeriodicResultAndQuestionMark> getResultAndQuestionMark(@Path("user_exam_session_id") String userExamSessionId,
                                                                       @Query("user_latest_answer_time") Long userLatestAnswerTime,
                                                                       @Query("size") int size);

    /**
     * get question mark and analysis strategy
     *
     * @param userExamSessionId    user exam session id
     * @param userLatestAnswerTime user latest answer time
     * @param size                  page size
     * @return the analysis strategy and user answers
     */
    @GET("/v1/periodic_exam_session_user/user_exam_session/{user_exam_session_id}/result_and_question_marks")
    Observable<OnlineAnalysisStrategy> getAnalysisStrategy(@Path("user_exam_session_id") String userExamSessionId,
                                                           @Query("user_latest_answer_time") Long userLatestAnswerTime,
                                                           @Query("question_mark_only") boolean mark,
                                                           @Query("size") int size);

    /**
     * to get continue prepare info
     *
     * @param userExamSessionId user exam session id
     * @return continue prepare info
     */
    @GET("/v1/user_exam_sessions/{user_exam_session_id}/continue_prepare")
    Observable<ContinuePrepare> getContinuePrepare(@Path("user_exam_session_id") String userExamSessionId);

    /**
     * get question mark and analysis strategy
     *
     * @param userExamSessionId    user exam session id
     * @param userLatestAnswerTime user latest answer time
     * @param size                  page size
     * @return the question mark and user answers
     */
    @GET("/v1/periodic_exam_session_user/user_exam_session/{user_exam_session_id}/result_and_question_marks")
    Observable<OnlineResultAndQuestionMark> getQuestionMarkAndAnalysisStrategy(@Path("user_exam_session_id") String userExamSessionId,
                                                                               @Query("user_latest_answer_time") Long userLatestAnswerTime,
                                                                               @Query("question_mark_only") boolean mark,
                                                                               @Query("size") int size);

    /**
     * get periodic exam session list
     *
     * @param onlineExamId online exam id
     * @param page         page index
     * @param size         page size
     * @return the paged result of exam session , return empty if no exam session exists
     */
    @GET("/v1/periodic_exam_session_user/user_exam_sessions")
    Observable<PagerContainer<UserExamSession>> getPeriodicExamSessionList(@Query("online_exam_id") String onlineExamId,
                                                                           @Query("page") int page,
                                                                           @Query("size") int size);

    /**
     * 获取当前用户所有参与过的考试
     *
     * @param onlineExamId 考试id
     * @return 当前用户所有参与过的考试
     */
    @GET("/v1/users/periodic_exam_sessions")
    Observable<List<PeriodicExamSessionInfo>> getPeriodicExamSessionInfos(@Query("online_exam_id") String onlineExamId);

    /**
     * get the action rules
     *
     * @param onlineExamId online exam id
     * @return the actions
     */
    @GET("/v1/online_exams/{online_exam_id}/action_rules")
    Observable<ActionRules> actionRules(@Path("online_exam_id") String onlineExamId,
                                        @Query("action") String action);

}
