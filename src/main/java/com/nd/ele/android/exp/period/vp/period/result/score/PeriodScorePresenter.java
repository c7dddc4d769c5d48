/*
 * Loads the periodic result for one session and tells the score view what to show. start fetches
 * from the gateway service on the io scheduler and delivers on the ui scheduler, keeping the
 * subscription in a composite set that unSubscribe clears. A loaded result is cached, so
 * getPassModel can answer the activity while refreshView runs.
 */
package com.nd.ele.android.exp.period.vp.period.result.score;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

class PeriodScorePresenter implements PeriodScoreContract.Presenter {
    public static final String TAG = "PeriodResultPresenter";

    /**
     * DataLayer
     */
    private final DataLayer mDataLayer;

    /**
     * RxJava 中的扩展 Subscription 集合
     */
    private CompositeSubscription mSubscriptions;

    /**
     * 持有的简单 Activity View
     */
    private final PeriodScoreContract.View mView;

    /**
     * BaseSchedulerProvider
     */
    private final BaseSchedulerProvider mSchedulerProvider;

    /**
     * Dereferenced on each fetch for the session id and answer time, so a null config fails in
     * getPeriodResult.
     */
    private final PeriodScoreActivity.Config mConfig;

    /**
     * Null until the first non-null result arrives; only getPassModel reads it.
     */
    private PeriodicResultAndExam mResultAndExam;

    /**
     * 构造函数：持有 DataLayer 与 View 的引用
     *
     * @param dataLayer DataLayer
     * @param view View
     */
    PeriodScorePresenter(DataLayer dataLayer,
                         PeriodScoreContract.View view,
                         BaseSchedulerProvider schedulerProvider,
                         PeriodScoreActivity.Config config) {
        mDataLayer = dataLayer;
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mConfig = config;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {
        getPeriodResult();
    }


    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            // clear unsubscribes the current requests but keeps the composite usable, so a later
            // start after resume can add a new subscription.
            mSubscriptions.clear();
        }
    }

    private void getPeriodResult() {
        // The loading view is not dismissed on the path to the result page, because that path
        // finishes this activity.
        mView.setLoadingIndicator(true);
        Subscription subscription = mDataLayer.getPeriodGatewayService()
                .getResultAndExam(mConfig.getSessionId(), mConfig.getUserLatestAnswerTime())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PeriodicResultAndExam>() {
                               @Override
                               public void call(PeriodicResultAndExam resultAndExam) {
                                   // A null emission is treated as a load error and shown with a
                                   // generic message.
                                   if (resultAndExam == null) {
                                       mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_data_get_data_error));
                                       return;
                                   }
                                   // Cached before branching, so getPassModel returns this exam's
                                   // model when refreshView calls it.
                                   mResultAndExam = resultAndExam;
                                   UserExamSession userExamSession = resultAndExam.getUserExamSession();
                                   // status 2 means the session is finished; otherwise go straight to the result page
                                   if (userExamSession != null && userExamSession.getStatus() != 2) {
                                       mView.startResultActivity();
                                   } else {
                                       mView.setLoadingIndicator(false);
                                       mView.refreshView(resultAndExam);
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   // The throwable's message goes straight to the view and may be
                                   // null.
                                   mView.showErrorIndicator(throwable.getMessage());
                               }
                           }
                );
        mSubscriptions.add(subscription);
    }

    @Override
    public int getPassModel() {
        // Defaults to 0 when nothing has loaded yet or the exam is absent; the activity treats 0
        // like any model other than 1 and 2 and shows the score.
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
