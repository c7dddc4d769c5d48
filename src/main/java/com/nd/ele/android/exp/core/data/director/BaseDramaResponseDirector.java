/*
 * Adds periodic saving of answers to the server on top of the base flow. onEvent first runs the
 * base handling and then reacts to two events. When ON_PREPARE_QUIZ_READY arrives and the config
 * opens the answer dispatcher, a CountDownTimer ticks every 10 seconds and posts
 * exp.core.SAVE_ANSWER_INTERVAL_TIME whenever answers are waiting to be submitted. That posted
 * event then goes back through onEvent, which starts a timed submit on the shared
 * ExpStateController answer controller. onDestroy runs the base teardown and then cancels the
 * timer.
 */
package com.nd.ele.android.exp.core.data.director;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerSubmitManager;
import com.nd.ele.android.exp.core.data.state.ExpStateController;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.UserAnswerBody;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.List;
import java.util.Random;

import rx.Observable;
import rx.functions.Func1;

public abstract class BaseDramaResponseDirector extends BaseDramaDirector {

	private static final String TAG = "DramaResponseDirector";

	/**
	 * Given in seconds and multiplied by 1000 wherever it is used as milliseconds.
	 */
	private static final int SAVE_ANSWER_INTERVAL_TIME = 10;

	private CountDownTimer mCountDownTimer;

	public BaseDramaResponseDirector(ExpCoreConfig expCoreConfig, Bundle savedInstance) {
		super(expCoreConfig, savedInstance);
	}

	@NonNull
	@Override
	public Observable<IEvent> onEvent(final ProblemContext context, IEvent iEvent) {
		Observable<IEvent> observable = super.onEvent(context, iEvent);

		switch (iEvent.getName()) {
		case "problem.core.ON_PREPARE_QUIZ_READY":
			// A timer is started on each ready event while the dispatcher option is on.
			if (mExpCoreConfig.isOpenAnswerDispatcher()) {
				startTimer(context);
			}
			break;
		// 倒计时定时保存答案到远端
		case "exp.core.SAVE_ANSWER_INTERVAL_TIME":
			observable = onHandleAnswerToRemote(context);
			break;
		}

		if (observable == null) {
			observable = Observable.just(null);
		}

		return observable;
	}

	private Observable<IEvent> onHandleAnswerToRemote(final ProblemContext context) {

		Observable<IEvent> iEventObservable = null;
		List<UserAnswerBody> list = ExpAnswerSubmitManager.getNeedSubmittedAnswerInfoList(context);
		// With nothing to submit, this returns null, and onEvent turns that into a single null
		// event.
		if (list == null || list.isEmpty()) {
			return iEventObservable;
		}
		Observable<List<UserAnswerInfo>> timer = ExpStateController.getInstance().getAnswerController()
				.timerSubmit(context, mExpCoreConfig, list);
		if (null != timer) {
			// The submit is marked as started before the returned Observable is subscribed.
			ExpStateController.getInstance().getAnswerController().startSubmit();
			iEventObservable = timer.map(new Func1<List<UserAnswerInfo>, IEvent>() {
				@Override
				public IEvent call(List<UserAnswerInfo> userAnswerInfos) {
					// The submitted answer infos are dropped, so a save never triggers a follow-up
					// event.
					return null;
				}
			});
		}

		return iEventObservable;
	}

	private void startTimer(final ProblemContext context) {
		// A random offset of 0 to 9 ms is subtracted from a total of about Integer.MAX_VALUE
		// milliseconds, so the timer effectively runs until cancelled.
		int baseSecond = new Random().nextInt(10);
		ExpLog.d(TAG, "baseSecond=" + baseSecond);
		final int total = Integer.MAX_VALUE - baseSecond;
		mCountDownTimer = new CountDownTimer(total, 1000 * SAVE_ANSWER_INTERVAL_TIME) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Ignores ticks until more than 10 000 ms have elapsed, which covers the tick
				// CountDownTimer fires at once on start.
				if (millisUntilFinished < total - 1000 * SAVE_ANSWER_INTERVAL_TIME) {
					List<UserAnswerBody> list = ExpAnswerSubmitManager.getNeedSubmittedAnswerInfoList(context);
					if (list != null && !list.isEmpty()) {
						postEvent(FlowEvent.create("exp.core.SAVE_ANSWER_INTERVAL_TIME"));
					}
				}
			}

			@Override
			public void onFinish() {

			}
		}.start();
	}

	private void destroyTimer() {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyTimer();
	}

}
