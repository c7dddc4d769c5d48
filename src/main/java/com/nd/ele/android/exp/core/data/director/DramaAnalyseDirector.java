/*
 * Prepares analysis mode. onStart fills quiz ids and answer card info from the config's paper
 * parts, or from the first paper fetched by the cached paper id when the config has no parts. For
 * REFER_ANALYSE it emits position 0 right away. Other types load the user's answers and then
 * marks, build a paper of answered quizzes or an error-analysis paper, and emit a start index.
 * onPrepareQuiz loads all response quizzes and, when the add-to-wrong-set button is enabled, the
 * wrong questions after them.
 */
package com.nd.ele.android.exp.core.data.director;

import android.os.Bundle;

import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerObtainManager;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpMarkManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.data.manager.ExpResourceManager;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.exception.ExpEmptyPageException;
import com.nd.ele.android.exp.data.model.Paper;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class DramaAnalyseDirector extends BaseDramaDirector {

	public DramaAnalyseDirector(ExpCoreConfig expCoreConfig, Bundle savedInstance) {
		super(expCoreConfig, savedInstance);
	}

	@Override
	protected Observable<Integer> onStart(final ProblemContext context, final ExpCoreConfig expCoreConfig) {
		List<Paper.Part> parts = expCoreConfig.getPaperParts();

		if (parts == null || parts.isEmpty()) {
			// 从服务端获取试卷
			List<String> paperIds = new ArrayList<>();
			// The request holds exactly one id, the paper id from the cache singleton.
			paperIds.add(ExpCacheManager.getInstance().getPaperId());
			return ExpDataLayerHelper.INSTANCE.getDataLayer().getResourceGatewayService().getPapers(paperIds)
					.doOnNext(new Action1<List<Paper>>() {
						@Override
						public void call(List<Paper> papers) {
							// 会缓存答题卡信息
							if (papers != null && !papers.isEmpty()) {
								// Only the first paper is used; a null or empty result skips
								// initialisation, but the flatMap below still runs.
								if (papers.get(0) != null) {
									ExpPaperManager.initQuizIdAndAnswerCardInfo(context, papers.get(0).getParts());
								}
							}
						}
					}).flatMap(new Func1<List<Paper>, Observable<Integer>>() {
						@Override
						public Observable<Integer> call(List<Paper> papers) {
							// REFER_ANALYSE skips answers and marks and starts at position 0.
							if (context.getProblemType() == ProblemType.REFER_ANALYSE) {
								return Observable.just(0);
							}
							return getUserAnswerAndMark(context, expCoreConfig);
						}
					});
		} else {
			ExpPaperManager.initQuizIdAndAnswerCardInfo(context, parts);
			if (context.getProblemType() == ProblemType.REFER_ANALYSE) {
				return Observable.just(0);
			}
			return getUserAnswerAndMark(context, expCoreConfig);
		}
	}

	private Observable<Integer> getUserAnswerAndMark(final ProblemContext context, final ExpCoreConfig expCoreConfig) {
		return ExpAnswerObtainManager.getUserAnswerInfoList(context, expCoreConfig)
				.flatMap(new Func1<Boolean, Observable<Boolean>>() {
					@Override
					public Observable<Boolean> call(Boolean integer) {
						// The result of the answer fetch is ignored; marks are fetched only after
						// answers emit.
						return ExpMarkManager.getUserQuestionMarkList(context, expCoreConfig);
					}
				}).map(new Func1<Boolean, Integer>() {
					@Override
					public Integer call(Boolean aBoolean) {
						// REVIEW_ANSWER_ANALYSE builds a paper of answered quizzes and fails with
						// an empty-page error when none were answered; other types build the error
						// analysis paper.
						if (context.getProblemType() == ProblemType.REVIEW_ANSWER_ANALYSE) {
							ExpPaperManager.initAnswerPaper(context);
							if (context.getAnswerQuizIndexes() == null || context.getAnswerQuizIndexes().isEmpty()) {
								// Throwing inside map makes the Observable emit onError with this
								// message instead of a position.
								throw new ExpEmptyPageException(AppContextUtil
										.getString(com.nd.app.factory.tbdx.R.string.ele_exp_core_analyse_undo));
							}
						} else {
							ExpPaperManager.initErrorAnalysePaper(context);
						}

						// ERROR_ANALYSE and REVIEW_ANSWER_ANALYSE start at the index of position 0;
						// all others start at 0.
						return (context.getProblemType() != ProblemType.ERROR_ANALYSE
								&& context.getProblemType() != ProblemType.REVIEW_ANSWER_ANALYSE) ? 0
								: context.getQuizIndexByPosition(0);
					}
				});
	}

	@Override
	protected Observable<Boolean> onPrepareQuiz(ProblemContext context, ExpCoreConfig expCoreConfig,
												int quizIndex) {
		// 有题目入错题本功能
		if (expCoreConfig.isShowAddWrongSetBtn()) {
			// concat subscribes to the wrong-question load only after the quiz load completes.
			// Each emitted Boolean is mapped by the base handler, so two true results yield two
			// ready events.
			return Observable.concat(ExpResourceManager.getResponseAllQuizzes(context),
					ExpResourceManager.getWrongQuestions(context));
		}

		return ExpResourceManager.getResponseAllQuizzes(context);
	}

}
