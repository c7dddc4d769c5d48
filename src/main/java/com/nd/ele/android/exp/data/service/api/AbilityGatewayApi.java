package com.nd.ele.android.exp.data.service.api;

import com.nd.ele.android.exp.data.model.ActionRules;
import com.nd.ele.android.exp.data.model.ContinuePrepare;
import com.nd.ele.android.exp.data.model.Prepare;
import com.nd.ele.android.exp.data.model.ability.AbilityExamDetail;
import com.nd.ele.android.exp.data.model.ability.AbilityResult;
import com.nd.ele.android.exp.data.model.ability.Overview;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * ability gateway api
 */
public interface AbilityGatewayApi {

    /**
     * get action rules
     *
     * @param abilityExamId ability exam id
     * @return action rules
     */
    @GET("/v1/ability_exams/{ability_exam_id}/action_rules")
    Observable<ActionRules> actionRules(@Path("ability_exam_id") String abilityExamId,
                                        @Query("action") String action);

    /**
     * get ability exam detail
     * @param abilityExamId ability exam id
     * @return ability exam detail
     */
    @GET("/v1/ability_exam_details/{ability_exam_id}")
    Observable<AbilityExamDetail> getAbilityExamDetail(@Path("ability_exam_id") String abilityExamId);

    /**
     * to get continue prepare info
     *
     * @param userExamSessionId user exam session id
     * @return continue prepare info
     */
    @GET("/v1/user_exam_sessions/{user_exam_session_id}/continue_prepare")
    Observable<ContinuePrepare> getContinuePrepare(@Path("user_exam_session_id") String userExamSessionId);

    /**
     * 获取概览信息
     * @return 概览信息
     */
    @GET("/v1/overview")
    Observable<Overview> getOverviewInfo();

    /**
     * to get prepare info
     *
     * @param abilityExamId ability exam id
     * @return prepare info
     */
    @GET("/v1/ability_exams/{ability_exam_id}/prepare")
    Observable<Prepare> getPrepare(@Path("ability_exam_id") String abilityExamId);

    /**
     * get ability exam result
     * @param userExamSessionId user exam session id
     * @param userLatestAnswerTime user lasted answer time
     * @return ability exam result
     */
    @GET("/v1/user_exam_session/{user_exam_session_id}/results")
    Observable<AbilityResult> getResult(@Path("user_exam_session_id") String userExamSessionId,
                                          @Query("user_latest_answer_time") Long userLatestAnswerTime);

}
