package com.nd.hy.android.ele.evaluation.service;

import com.nd.hy.android.ele.evaluation.model.CreateEvaulationContent;
import com.nd.hy.android.ele.evaluation.model.EvaluationResult;

import rx.Observable;

/**
 * The evaluation services the pages use.
 */
public class DataLayer {

    public interface EvaluationService {

        Observable<EvaluationResult> getEvaluations(String targetId, int page, int pageSize);

        Observable<Void> createEvaluation(CreateEvaulationContent evaulationContent);
    }

    private final EvaluationService mEvaluationService;

    public DataLayer(EvaluationService evaluationService) {
        mEvaluationService = evaluationService;
    }

    public EvaluationService getEvaluationService() {
        return mEvaluationService;
    }
}
