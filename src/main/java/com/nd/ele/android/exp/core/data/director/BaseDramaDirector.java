/*
 * Drives the problem-core event flow for a paper. onEvent sends ON_CREATE, ON_START and
 * ON_PREPARE_QUIZ to handlers, and each handler maps a result into the next event. A true result
 * from fetching the user's paper answer yields ON_START, a non-negative position from onStart
 * yields ON_PREPARE_QUIZ, and a true result from onPrepareQuiz yields ON_PREPARE_QUIZ_READY; these
 * steps raise the context's problem status to 1, 2 and 3. The constructor either restores the
 * ExpCacheManager singleton from a saved Bundle or calls ExpCoreManager.init(), and
 * onSaveInstanceState writes that singleton back under the same key.
 */
package com.nd.ele.android.exp.core.data.director;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerObtainManager;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpCoreManager;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.event.QuizEvent;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.theatre.director.DramaDirector;

import rx.Observable;
import rx.functions.Func1;

public abstract class BaseDramaDirector extends DramaDirector {

	public static final String TAG = "BaseDramaDirector";

	/**
	 * Passed to the subclass hooks and to the paper-answer fetch in onCreate.
	 */
	protected ExpCoreConfig mExpCoreConfig;

	/**
	 * Holds the data Bundle of the latest event and is overwritten on every onEvent call.
	 */
	protected Bundle mEventBundle;

	public BaseDramaDirector(ExpCoreConfig expCoreConfig, Bundle savedInstance) {
		mExpCoreConfig = expCoreConfig;

		if (savedInstance != null) {
			// The key must match the one written in onSaveInstanceState; restoring the cache takes
			// the place of ExpCoreManager.init().
			ExpCacheManager cacheManager = (ExpCacheManager) savedInstance.getSerializable("data_cache_manager");
			ExpCacheManager.setInstance(cacheManager);
		} else {
			ExpCoreManager.init();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putSerializable("data_cache_manager", ExpCacheManager.getInstance());
	}

	@NonNull
	@Override
	public Observable<IEvent> onEvent(final ProblemContext context, IEvent iEvent) {
		mEventBundle = iEvent.getData();
		Observable<IEvent> observable = null;

		switch (iEvent.getName()) {
		case "problem.core.ON_CREATE":
			observable = onHandleCreate(context);
			break;
		case "problem.core.ON_START":
			observable = onHandleStart(context);
			break;
		case "problem.core.ON_PREPARE_QUIZ":
			// A missing position defaults to -1, which is below any quiz count, so it goes through
			// getQuizIndexByPosition.
			int position = iEvent.getData().getInt("problem.core.QUIZ_POSITION", -1);
			observable = onHandlePrepareQuiz(context, position);
			break;
		}

		// Unmatched event names leave observable null, so the caller always gets an Observable and
		// never null.
		if (observable == null) {
			observable = Observable.just(null);
		}

		return observable;
	}

	/**
	 * 处理 event_on_create 事件。包括：获得当前paper是否已开始作答信息等。
	 */
	private Observable<IEvent> onHandleCreate(final ProblemContext context) {
		Observable<Boolean> observable = onCreate();
		if (observable != null) {
			return observable.map(new Func1<Boolean, IEvent>() {
				@Override
				public IEvent call(Boolean aBoolean) {
					IEvent event = null;
					// A false result emits a null event, and no ON_START follows.
					if (aBoolean) {
						context.setProblemStatus(1);
						event = FlowEvent.create("problem.core.ON_START");
					}
					return event;
				}
			});
		}

		// When onCreate gives no Observable, a single null event is emitted.
		return Observable.just(null);
	}

	/**
	 * 处理 event_on_start 事件
	 *
	 * @return 位置有效时返回要定位的 QuizEvent，否则返回 null 事件
	 */
	protected Observable<IEvent> onHandleStart(final ProblemContext context) {
		Observable<Integer> observable = onStart(context, mExpCoreConfig);
		if (observable != null) {
			return observable.map(new Func1<Integer, IEvent>() {
				@Override
				public IEvent call(Integer quizPosition) {
					IEvent iEvent = null;
					// A negative position emits a null event, so no quiz is prepared.
					if (quizPosition >= 0) {
						context.setProblemStatus(2);
						iEvent = QuizEvent.create("problem.core.ON_PREPARE_QUIZ", quizPosition);
					}
					return iEvent;
				}
			});
		}

		return Observable.just(null);
	}

	/**
	 * 处理 event_on_prepare_quiz 事件
	 *
	 * @return 准备成功时返回 prepare_quiz_ready 的 QuizEvent，否则返回 null 事件
	 */
	private Observable<IEvent> onHandlePrepareQuiz(final ProblemContext context, final int quizPosition) {
		int position = quizPosition;
		// Out-of-range positions are clamped to the last index without mapping; for example, with
		// 5 quizzes, position 7 becomes 4. Smaller positions are translated through
		// getQuizIndexByPosition.
		if (position >= context.getCurrentQuizCount()) {
			position = context.getCurrentQuizCount() - 1;
		} else {
			position = context.getQuizIndexByPosition((position));
		}

		Observable<Boolean> observable = onPrepareQuiz(context, mExpCoreConfig, position);
		if (observable != null) {
			return observable.map(new Func1<Boolean, IEvent>() {
				@Override
				public IEvent call(Boolean aBoolean) {
					IEvent iEvent = null;
					if (aBoolean) {
						context.setProblemStatus(3);
						// The ready event carries the position as received, not the clamped or
						// translated index passed to onPrepareQuiz.
						iEvent = QuizEvent.create("problem.core.ON_PREPARE_QUIZ_READY", quizPosition);
					}

					return iEvent;
				}
			});
		}

		return Observable.just(null);
	}

	/**
	 * 初始化EventOnCreate相关的操作：获取用户试卷作答信息
	 */
	private Observable<Boolean> onCreate() {
		return ExpAnswerObtainManager.getUserPaperAnswer(mExpCoreConfig);
	}

	protected abstract Observable<Integer> onStart(ProblemContext context, ExpCoreConfig expCoreConfig);

	protected abstract Observable<Boolean> onPrepareQuiz(ProblemContext context, ExpCoreConfig expCoreConfig,
														 int quizIndex);

	/**
	 * Tears down the shared ExpCoreManager state that the constructor initialised.
	 */
	public void onDestroy() {
		ExpLog.d(TAG, "onDestroy");

		ExpCoreManager.destroy();
	}

}
