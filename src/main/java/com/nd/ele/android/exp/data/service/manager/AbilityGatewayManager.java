/*
 * Serves the ability-exam gateway calls of the data layer by forwarding each one, with its
 * arguments unchanged, to the gateway api object that BaseManager injects at construction. No
 * method adds caching, retries or error handling, so each returned Observable is the one the api
 * produces and any failure reaches the subscriber as emitted. Nothing here keeps state beyond the
 * inherited api references.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.ActionRules;
import com.nd.ele.android.exp.data.model.ContinuePrepare;
import com.nd.ele.android.exp.data.model.Prepare;
import com.nd.ele.android.exp.data.model.ability.AbilityExamDetail;
import com.nd.ele.android.exp.data.model.ability.AbilityResult;
import com.nd.ele.android.exp.data.model.ability.Overview;
import com.nd.ele.android.exp.data.service.DataLayer;

import rx.Observable;

public class AbilityGatewayManager extends BaseManager implements DataLayer.AbilityGatewayService {

    @Override
    public Observable<AbilityExamDetail> getAbilityExamDetail(String abilityExamId) {
        return getAbilityGatewayApi().getAbilityExamDetail(abilityExamId);
    }

    @Override
    public Observable<Prepare> getPrepare(String userExamSessionId) {
        return getAbilityGatewayApi().getPrepare(userExamSessionId);
    }

    @Override
    public Observable<ContinuePrepare> getContinuePrepare(String userExamSessionId) {
        return getAbilityGatewayApi().getContinuePrepare(userExamSessionId);
    }

    @Override
    public Observable<AbilityResult> getResult(String userExamSessionId, Long userLatestAnswerTime) {
        // The latest answer time is a boxed Long and is passed through as is, so a null value goes
        // on to the api unchanged.
        return getAbilityGatewayApi().getResult(userExamSessionId, userLatestAnswerTime);
    }

    @Override
    public Observable<ActionRules> actionRules(String abilityExamId, String action) {
        return getAbilityGatewayApi().actionRules(abilityExamId, action);
    }

    @Override
    public Observable<Overview> getOverviewInfo() {
        return getAbilityGatewayApi().getOverviewInfo();
    }
}
