/*
 * Handles answering a paper. onHandleStart goes straight from start to ON_PREPARE_QUIZ_READY with
 * status 3, so the ON_PREPARE_QUIZ step is skipped; onPrepareQuiz, which fetches quizzes that are
 * not yet ready, runs only for ON_PREPARE_QUIZ events that reach the base onEvent. onStart fills
 * the answer card from the config parts and copies questions from PrepareDataCache into the
 * context, and for a continued attempt it copies user answers too. It then computes the first
 * response position, calls startPaper, updates the answer database when continuing, and finally
 * emits that position. Periodic answer saving comes from the parent class.
 */
package com.nd.ele.android.exp.core.data.director;

import android.os.Bundle;

import com.nd.ele.android.exp.core.container.response.PrepareDataCache;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerDbManager;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerObtainManager;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.data.manager.ExpResourceManager;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.ContinuePrepare;
import com.nd.ele.android.exp.data.model.Prepare;
import com.nd.ele.android.exp.data.model.Question;
import com.nd.ele.android.exp.data.model.period.PeriodicUserAnswerAndQuestion;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.event.QuizEvent;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 开始考试
 */
public class DramaResponsePrepareDirector extends BaseDramaResponseDirector {

	private static final String TAG = "DramaResponsePrepareDirector";

	public DramaResponsePrepareDirector(ExpCoreConfig expCoreConfig, Bundle savedInstance) {
		super(expCoreConfig, savedInstance);
	}

	@Override
	public Observable<IEvent> onHandleStart(final ProblemContext context) {
		Observable<Integer> observable = onStart(context, mExpCoreConfig);
		if (observable != null) {
			return observable.map(new Func1<Integer, IEvent>() {
				@Override
				public IEvent call(Integer quizPosition) {
					IEvent iEvent = null;
					if (quizPosition >= 0) {
						context.setProblemStatus(3);
						// The raw position is sent without going through getQuizIndexByPosition,
						// unlike the base prepare step.
						iEvent = QuizEvent.create("problem.core.ON_PREPARE_QUIZ_READY", quizPosition);
					}
					return iEvent;
				}
			});
		}
		return Observable.just(null);
	}

	@Override
	protected Observable<Integer> onStart(final ProblemContext context, final ExpCoreConfig expCoreConfig) {
		ExpPaperManager.initQuizIdAndAnswerCardInfo(context, expCoreConfig.getPaperParts());
		// The context is filled from the prepare cache before the first response position is
		// computed.
		updateQuestionAndUserAnswer(context);

		final int firstResponsePosition = ExpAnswerObtainManager.getFirstResponsePosition(context);

		// startPaper's Boolean is not checked; the precomputed position is emitted whatever that
		// value is.
		return ExpAnswerObtainManager.startPaper(expCoreConfig, firstResponsePosition)
				// 如果继续作答,更新Db
				.flatMap(new Func1<Boolean, Observable<Boolean>>() {
					@Override
					public Observable<Boolean> call(Boolean aBoolean) {
						// Read from the cache singleton when startPaper emits, not when onStart is
						// called.
						if (ExpCacheManager.getInstance().isContinue()) {
							return ExpAnswerDbManager.updateAnswerMarkInfo(context, expCoreConfig);
						}

						return Observable.just(true);
					}
				}).map(new Func1<Boolean, Integer>() {
					@Override
					public Integer call(Boolean aBoolean) {
						return firstResponsePosition;
					}
				});
	}

	@Override
	protected Observable<Boolean> onPrepareQuiz(ProblemContext context, ExpCoreConfig expCoreConfig, int quizIndex) {
		return ExpResourceManager.getResponseUnreadyQuizzes(context, quizIndex);
	}

	private void updateQuestionAndUserAnswer(final ProblemContext context) {
		// 填充数据。从prepare中得到数据并更新到context中的quiz
		if (ExpCacheManager.getInstance().isUnStart()) {
			Prepare prepare = PrepareDataCache.getInstance().getPrepare();
			if (prepare != null) {
				List<Question> questionList = prepare.getQuestion();
				if (questionList != null) {
					for (Question question : questionList) {
						ExpResourceManager.updateQuestion(context, question);
					}
				}
			}
		} else {
			// 填充数据。从prepare中得到数据并更新到context中的quiz
			ContinuePrepare continuePrepare = PrepareDataCache.getInstance().getContinuePrepare();
			if (continuePrepare != null) {
				List<PeriodicUserAnswerAndQuestion> periodicUserAnswerAndQuestionList = continuePrepare
						.getUserQuestionAnswerAndQuestions();
				if (periodicUserAnswerAndQuestionList != null) {
					// Each entry updates its question and then that question's saved user answer.
					for (PeriodicUserAnswerAndQuestion uq : periodicUserAnswerAndQuestionList) {
						// 更新context中的 question
						ExpResourceManager.updateQuestion(context, uq.getQuestion());
						// 更新 userQuestionAnswer
						ExpAnswerObtainManager.updateUserAnswer(context, uq.getUserQuestionAnswer());
					}
				}
			}
		}
	}
}
