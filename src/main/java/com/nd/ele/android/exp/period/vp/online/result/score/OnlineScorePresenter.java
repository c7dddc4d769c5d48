/*
 * Loads the exam result for the configured session and polls until it is final. Each request runs
 * through the gateway on the io scheduler and delivers on the ui scheduler. A result whose session
 * status is not 2 triggers up to three further requests, each delayed 500 ms; after that, the
 * result goes to the view whatever its status. The last non-null result is kept so getPassModel
 * can read the exam's pass mode. All requests share one CompositeSubscription, which unSubscribe
 * clears.
 */
package com.nd.ele.android.exp.period.vp.online.result.score;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.data.exception.ExpOtherException;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;
import com.nd.ele.android.exp.data.service.DataLayer;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

class OnlineScorePresenter implements OnlineScoreContract.Presenter {

    private static final int RETRY_TIMES = 3;
    private static final int RETRY_DELAY_TIME = 500;//重试时的延迟时间
    private final OnlineScoreContract.View mView;
    private final OnlineScoreActivity.Config mConfig;
    public static final String TAG = "OnlineScorePresenter";


    private final BaseSchedulerProvider mSchedulerProvider;
    private CompositeSubscription mSubscriptions;
    private final DataLayer.OnlineExamGatewayService mOnlineExamGatewayService;
    private PeriodicResultAndExam mResultAndExam;
    /**
     * Neither field is ever reset. The first request has no delay, but once a retry has happened,
     * every later start, such as an error retry or a resume reload, is delayed 500 ms and gets
     * only the retries that are left.
     */
    private int mRetryTimes;
    private int mRetryDelayTime;

    OnlineScorePresenter(DataLayer.OnlineExamGatewayService onlineExamGatewayService, OnlineScoreContract.View view , BaseSchedulerProvider schedulerProvider, OnlineScoreActivity.Config config) {
        mOnlineExamGatewayService = onlineExamGatewayService;
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mConfig = config;
        mSubscriptions = new CompositeSubscription();
    }


    @Override
    public void start() {

        getResultAndExam();
    }

    public void unSubscribe() {
        if (mSubscriptions != null) {
            // clear unsubscribes the current requests but keeps the composite usable, so start
            // after onStop can add new ones.
            mSubscriptions.clear();
        }
    }

    private void getResultAndExam() {
        mView.setLoadingIndicator(true);
        Subscription subscription = mOnlineExamGatewayService.getResultAndExam(mConfig.getSessionId(),mConfig.getUserLatestAnswerTime())
                //重试时延迟请求
                .delaySubscription(mRetryDelayTime, TimeUnit.MILLISECONDS, mSchedulerProvider.io())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PeriodicResultAndExam>() {
                               @Override
                               public
                               void call(PeriodicResultAndExam resultAndExam) {
                                   // A null result shows an error and leaves any earlier
                                   // mResultAndExam in place.
                                   if (resultAndExam == null) {
                                       //如果成绩为null, 显示出错提示
                                       mView.showErrorIndicator(new ExpOtherException());
                                   } else {
                                       mResultAndExam = resultAndExam;

                                       //如果status不为2,且重试次数小于允许的重试次数,则延迟后重新请求
                                       UserExamSession userExamSession = resultAndExam.getUserExamSession();
                                       // A null session skips the retries and goes straight to
                                       // refreshView, which closes the screen. Example: statuses
                                       // 1, 1, 1, 1 mean four requests in total, and then
                                       // refreshView receives status 1.
                                       if (userExamSession != null && userExamSession.getStatus() != 2 &&
                                               mRetryTimes < RETRY_TIMES) {
                                           mRetryTimes++;
                                           mRetryDelayTime = RETRY_DELAY_TIME;
                                           ExpLog.iLocal(TAG, "action=getResultAndExam; mRetryTimes=" + mRetryTimes + "; userExamSession.getStatus()="+userExamSession.getStatus());
                                           // Each retry shows the loading indicator again and adds
                                           // a new subscription to the composite.
                                           getResultAndExam();
                                       } else {
                                           mView.refreshView(resultAndExam);
                                       }

                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors are not retried automatically; the view offers a manual
                                // retry.
                                mView.showErrorIndicator(throwable);
                            }
                        });
        mSubscriptions.add(subscription);
    }


    @Override
    public int getPassModel() {
        // 0 until a result with an exam has arrived; the view then shows a score rather than
        // accuracy.
        int passModel = 0;
        if (mResultAndExam != null) {
            PeriodicExamSession.Exam exam = mResultAndExam.getExam();
            if (exam != null) {
                passModel = exam.getPassModel();
            }
        }
        return passModel;
    }

}
