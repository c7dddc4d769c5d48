/*
 * Starts the answer timer once the ready-go animation has had time to play. start schedules one
 * delayed signal. When it fires, startPaper is requested for the stored answer id, and the result
 * becomes a StartAnswerInfo posted on the event bus for the title bar timer. On a null result or
 * an error a failure event is posted instead, and the view is dismissed in all three cases.
 * unSubscribe clears whichever step is still pending.
 */
package com.nd.ele.android.exp.pk.vp.container.ready;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.hy.android.commons.bus.EventBus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

class PkReadyGoPresenter implements PkReadyGoContract.Presenter {

    private static final String TAG = "PkReadyGoPresenter";

    /**
     * 1500 + 2 * 500 = 2500 ms to wait before requesting the paper start.
     */
    private static final int DELAY_TIME = 1500 +  2 * 500;

    private final BaseSchedulerProvider mSchedulerProvider;

    private final DataLayer.AnswerService mAnswerService;

    private final PkReadyGoContract.View mView;

    private final String mUserPaperAnswerId;

    private CompositeSubscription mSubscriptions;

    /**
     * 构造函数
     *
     * @param view              视图
     * @param schedulerProvider 线程调度提供者
     * @param answerService     答案业务服务
     * @param userPaperAnswerId 卷子答案id
     */
    PkReadyGoPresenter(PkReadyGoContract.View view,
                       BaseSchedulerProvider schedulerProvider,
                       DataLayer.AnswerService answerService,
                       String userPaperAnswerId) {
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mAnswerService = answerService;
        mUserPaperAnswerId = userPaperAnswerId;
        // Created once and only ever cleared, never unsubscribed, so it stays usable for later
        // additions.
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {
        waitReadyGoAnimFinish();
    }

    /**
     * 等待倒计时加载完成
     */
    private void waitReadyGoAnimFinish() {
        // The emitted value is ignored; the observable only serves as a one-shot timer.
        Subscription subscription = Observable.just(true)
                .delay(DELAY_TIME, TimeUnit.MILLISECONDS)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // Runs on the ui scheduler after the delay and chains the second request,
                        // so startPaper never starts before the wait ends.
                        startRemoteTimer();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ExpLog.w(TAG + "#getPkRecords()", throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 启动加载远程数据
     */
    private void startRemoteTimer() {
        Subscription subscription = mAnswerService.startPaper(mUserPaperAnswerId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<UserPaperAnswer>() {
                    @Override
                    public void call(UserPaperAnswer userPaperAnswer) {
                        if (userPaperAnswer == null) {
                            // On a null result the dialog closes and the failure is passed on by event.
                            ExpLog.e(TAG + "#startRemoteTimer()", "userPaperAnswer is null.");
                            mView.dismissDialog();
                            EventBus.postEvent("ele.exp.core.START_REMOTE_TIMER_FAIL");
                        } else {
                            // startTime is added to answer time converted from seconds to
                            // milliseconds: an answer time of 600 gives 600000 ms and submitTime =
                            // startTime + 600000. The 1000L keeps the multiplication in long
                            // arithmetic.
                            long startTime = TimeUtils.formatLong(userPaperAnswer.getStartTime());
                            long answerTimeMillisecond = userPaperAnswer.getAnswerTime() * 1000L;
                            long submitTime = startTime + answerTimeMillisecond;
                            StartAnswerInfo startAnswerInfo = new StartAnswerInfo(submitTime, answerTimeMillisecond);
                            // Listeners receive both the absolute submit time and the total answer
                            // duration.
                            EventBus.postEvent("ele.exp.core.START_TITLE_BAR_TIMER", startAnswerInfo);
                            mView.dismissDialog();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.dismissDialog();
                        // The error path posts the same failure event as the null case but
                        // attaches the throwable as its payload.
                        EventBus.postEvent("ele.exp.core.START_REMOTE_TIMER_FAIL", throwable);
                    }
                });
        mSubscriptions.add(subscription);

    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            // Clearing cancels the delay or the startPaper call, whichever is still pending, so no
            // event is posted after the view stops.
            mSubscriptions.clear();
        }
    }

}
