/*
 * Fetches pages of evaluations and submits new ones through the API returned by getApi(), adapting
 * the raw responses for callers of DataLayer.EvaluationService. Listing reads customId and
 * customType from the global EleEvaluationConfig at call time and sends them with the target and
 * paging values. Both operations turn a null response into a BizException carrying the localized
 * failure text, so subscribers get onError rather than a null item. Creation then discards the
 * echoed content and emits Void.
 */
package com.nd.hy.android.ele.evaluation.service.impl;

import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.ele.evaluation.config.IConfig;
import com.nd.hy.android.ele.evaluation.model.CreateEvaulationContent;
import com.nd.hy.android.ele.evaluation.model.EvaluationResult;
import com.nd.hy.android.ele.evaluation.service.DataLayer;
import com.nd.hy.android.ele.evaluation.service.exception.BizException;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class EvaluationManager extends BaseManager implements DataLayer.EvaluationService {

    public EvaluationManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<EvaluationResult> getEvaluations(String targetId, int page, int pageSize) {
        // Config is read on every call rather than cached, so a change in EleEvaluationConfig
        // applies to the next page request; when no config is set, both custom values are sent as
        // null.
        IConfig config = EleEvaluationConfig.getInstance().getConfig();
        String customId = null, customType = null;
        if(config != null){
            customId = config.getCustomId();
            customType = config.getCustomType();
        }

        // An exception thrown inside doOnNext makes RxJava end the stream with onError, so a null
        // body reaches the subscriber as a BizException instead of as an item.
        return getApi().getEvaluations(targetId, page, pageSize, customId, customType)
                .doOnNext(new Action1<EvaluationResult>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(EvaluationResult evaluationResult) {
                        if (evaluationResult == null) {
                            throw new BizException(AppContextUtil.getString(com.nd.app.factory.tbdx.R.string.ele_evaluation_operation_fail));
                        }
                    }
                });
    }

    @Override
    public Observable<Void> createEvaluation(CreateEvaulationContent evaulationContent) {

        // The created content is only checked for null and then mapped to null, so callers learn
        // of success from the single onNext and completion, never from returned data.
        return getApi().createEvaluation(evaulationContent)
                .doOnNext(new Action1<CreateEvaulationContent>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(CreateEvaulationContent createEvaulationContent) {
                        if (createEvaulationContent == null) {
                            throw new BizException(AppContextUtil.getString(com.nd.app.factory.tbdx.R.string.ele_evaluation_operation_fail));
                        }

                    }
                })
                .map(new Func1<CreateEvaulationContent, Void>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Void call(CreateEvaulationContent createEvaulationContent) {
                        return null;
                    }
                });
    }




}
