package com.nd.ele.android.exp.data.service.api;

import com.nd.ele.android.exp.data.model.ActionRules;
import com.nd.ele.android.exp.data.model.questionnaire.QuestionnaireDetailVo;
import com.nd.ele.android.exp.data.model.questionnaire.QuestionnaireResultVo;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * questionnaire api
 */
public interface QuestionnaireGatewayApi {

    /**
     * get action rules
     *
     * @param questionnaireId questionnaire id
     * @return action rules
     */
    @GET("/v1/questionnaires/{questionnaire_id}/action_rules")
    Observable<ActionRules> getActionRules(@Path("questionnaire_id") String questionnaireId,
                                           @Query("action") String action);

    /**
     * get questionnaire detail
     *
     * @param questionnaireId questionnaire id
     * @return questionnaire detail
     */
    @GET("/v1/questionnaires/{questionnaire_id}/details")
    Observable<QuestionnaireDetailVo> getQuestionnaireDetail(@Path("questionnaire_id") String questionnaireId);

    /**
     * get questionnaire result
     *
     * @param questionnaireId questionnaire id
     * @return questionnaire result
     */
    @GET("/v1/questionnaires/{questionnaire_id}/results")
    Observable<QuestionnaireResultVo> getQuestionnaireResult(@Path("questionnaire_id") String questionnaireId);

}
