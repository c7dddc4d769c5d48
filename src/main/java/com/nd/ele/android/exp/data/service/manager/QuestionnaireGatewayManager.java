/*
 * Implements QuestionnaireGatewayService by forwarding rule, detail and result requests for one
 * questionnaire to the questionnaire gateway API from BaseManager, returning each Observable
 * unchanged.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.ActionRules;
import com.nd.ele.android.exp.data.model.questionnaire.QuestionnaireDetailVo;
import com.nd.ele.android.exp.data.model.questionnaire.QuestionnaireResultVo;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;

public class QuestionnaireGatewayManager extends BaseManager implements DataLayer.QuestionnaireGatewayService{

    public QuestionnaireGatewayManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Takes the rules by questionnaire id and action type as two strings, unlike PkManager, which
     * sends an ActionRuleBody.
     */
    @Override
    public Observable<ActionRules> getActionRules(String questioaireId, String actionType) {
        return getQuestionnaireGatewayApi().getActionRules(questioaireId, actionType);
    }

    @Override
    public Observable<QuestionnaireDetailVo> getQuestionnaireDetail(String questionaireId) {
        return getQuestionnaireGatewayApi().getQuestionnaireDetail(questionaireId);
    }

    /**
     * Result and detail both take only the questionnaire id; nothing here orders or caches the two
     * calls.
     */
    @Override
    public Observable<QuestionnaireResultVo> getQuestionnaireResult(String questionaireId) {
        return getQuestionnaireGatewayApi().getQuestionnaireResult(questionaireId);
    }
}
