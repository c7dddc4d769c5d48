/*
 * Prepares a standard-mode answering session. onStart makes sure the quiz id and answer-card
 * information in the ProblemContext are set up. When the config carries no paper parts, it first
 * fetches the paper through the resource gateway. It then yields the position to open at: 0 for a
 * fresh attempt, or, when continuing, the first position to respond once user answers, marks and
 * the local answer store are loaded. onPrepareQuiz loads every quiz for responding and then starts
 * the paper at the given position.
 */
package com.nd.ele.android.exp.core.data.director;

import android.os.Bundle;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerDbManager;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerObtainManager;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpLocalLogManager;
import com.nd.ele.android.exp.core.data.manager.ExpMarkManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.data.manager.ExpResourceManager;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.Paper;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Class Description
 * <p>标准模式下的习题处理</p>
 */

public class DramaResponseStandardDirector extends BaseDramaResponseDirector {

    private static final String TAG = "DramaResponseStandardDirector";

    public DramaResponseStandardDirector(ExpCoreConfig config, Bundle bundle) {
        super(config, bundle);
    }

    @Override
    protected Observable<Integer> onStart(final ProblemContext problemContext, final ExpCoreConfig config) {
        List<Paper.Part> paperParts = config.getPaperParts();

        if (paperParts == null || paperParts.isEmpty()) {
            // 试卷部分为空时，先获取试卷
            List<String> paperIds = new ArrayList<>();
            // Only one id is requested, the one cached in ExpCacheManager, so only the first paper
            // of the response is used below.
            paperIds.add(ExpCacheManager.getInstance().getPaperId());
            return ExpDataLayerHelper.INSTANCE.getDataLayer().getResourceGatewayService().getPapers(paperIds)
                    .doOnNext(new Action1<List<Paper>>() {
                        @Override
                        public void call(List<Paper> papers) {
                            // A null or empty result skips initialization, yet the flatMap below
                            // still runs, so the continue check happens whether or not a paper
                            // came back.
                            if (papers == null || papers.isEmpty()) {
                                return;
                            }

                            Paper paper = papers.get(0);

                            if (paper != null) {
                                ExpLog.iLocal(TAG, ExpLocalLogManager.formatPaper("directGetPaper", paper));
                                //初始化答题接口及试卷／答题卡id
                                ExpPaperManager.initQuizIdAndAnswerCardInfo(problemContext, paper.getParts());
                            }
                        }
                    })
                    .flatMap(new Func1<List<Paper>, Observable<Integer>>() {
                        @Override
                        public Observable<Integer> call(List<Paper> papers) {
                            // The papers value is not read here; the choice rests only on the
                            // cached continue flag, and not continuing emits 0, the first
                            // position.
                            if (ExpCacheManager.getInstance().isContinue()) {
                                return continueResponse(problemContext, config);
                            } else {
                                return Observable.just(0);
                            }
                        }
                    });
        } else {
            //初始化答题接口及试卷／答题卡id
            ExpPaperManager.initQuizIdAndAnswerCardInfo(problemContext, paperParts);

            // Same choice as in the fetch branch, taken at once here because the parts were
            // already in the config.
            if (ExpCacheManager.getInstance().isContinue()) {
                return continueResponse(problemContext, config);
            } else {
                return Observable.just(0);
            }
        }
    }

    /**
     * 继续答题相关方法
     *
     * @param problemContext 标准习题属性类
     * @param config         试卷基本属性参数类
     * @return 继续作答的位置
     */
    private Observable<Integer> continueResponse(final ProblemContext problemContext, final ExpCoreConfig config) {
        // Order matters: user answers are loaded, then marks (SINGLE_RESPONSE_ANALYSE only), then
        // the local answer store is updated, and only then is the first position to respond
        // computed from that state.
        return ExpAnswerObtainManager.getUserAnswerInfoList(problemContext, config)
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean integer) {
                        // Only SINGLE_RESPONSE_ANALYSE loads question marks; every other type
                        // passes true straight on.
                        if (problemContext.getProblemType() == ProblemType.SINGLE_RESPONSE_ANALYSE) {
                            return ExpMarkManager.getUserQuestionMarkList(problemContext, config);
                        } else {
                            return Observable.just(true);
                        }
                    }
                })
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean aBoolean) {
                        // Runs after marks are loaded or skipped; the Boolean results of earlier
                        // steps are not read, so only an error from a step stops the chain.
                        return ExpAnswerDbManager.updateAnswerMarkInfo(problemContext, config);
                    }
                })
                .map(new Func1<Boolean, Integer>() {
                    @Override
                    public Integer call(Boolean aBoolean) {
                        // Reads the position from problemContext, which the steps above have
                        // filled, so this map has to stay last.
                        return ExpAnswerObtainManager.getFirstResponsePosition(problemContext);
                    }
                });
    }

    /**
     * 开始做题之前的准备
     *
     * @param problemContext 标准习题属性类
     * @param config         试卷基本属性参数类
     * @return 开始答题的结果
     */
    @Override
    protected Observable<Boolean> onPrepareQuiz(final ProblemContext problemContext, final ExpCoreConfig config,
                                                final int quizPosition) {
        // Loading all quizzes must finish before startPaper; its Boolean is not read, and
        // startPaper's result becomes the emitted value.
        return ExpResourceManager.getResponseAllQuizzes(problemContext)
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean aBoolean) {
                        return ExpAnswerObtainManager.startPaper(config, quizPosition);
                    }
                });
    }
}
