/*
 * Drives the series container view without fetching data itself. start shows the loading view,
 * then builds a fixed paper-player configuration from the session id and hands it to the view. The
 * loading view stays up until the fragment receives the player's load-success event. unSubscribe,
 * which the fragment calls from onStop, clears the subscription set.
 */
package com.nd.ele.android.exp.container.vp.evaluation.series;

import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.sdp.imapp.fix.Hack;

import rx.subscriptions.CompositeSubscription;

class EvaSeriesContainerPresenter implements EvaSeriesContainerContract.Presenter {

    public static final String TAG = "ResponseContainerPresenter";

    private final EvaSeriesContainerContract.View mView;

    private final DataLayer mDataLayer;

    private final EvaSeriesContainerConfig mContainerConfig;

    private final BaseSchedulerProvider mSchedulerProvider;

    /**
     * Created in the constructor. unSubscribe calls clear on it, which unsubscribes what it holds
     * but keeps the set usable for later additions.
     */
    private CompositeSubscription mSubscriptions;

    EvaSeriesContainerPresenter(EvaSeriesContainerContract.View view,
                                DataLayer dataLayer,
                                EvaSeriesContainerConfig containerConfig,
                                BaseSchedulerProvider schedulerProvider) {
        this.mView = view;
        this.mDataLayer = dataLayer;
        this.mContainerConfig = containerConfig;
        this.mSchedulerProvider = schedulerProvider;
        this.mSubscriptions = new CompositeSubscription();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void start() {
        // Loading is turned on before the player is requested. It is turned off by the fragment on
        // the load-success event, not by this presenter.
        mView.setLoadingIndicator(true);
         showPaperPlayer();
    }

    private void showPaperPlayer() {
        // Problem type BARRIER, submit button mode 2, paging off, no submit with unanswered
        // questions, no confirmation once all are done, and a floating button that dismisses the
        // answer card.
        ExpCoreConfig expCoreConfig = new ExpCoreConfig.Builder()
                .setSessionId(mContainerConfig.getSessionId())
                .setProblemType(ProblemType.BARRIER)
                .setShowSubmitAnswerBtn(2)
                .setPagingEnable(false)
                .setNotAllowSubmitUndoQuiz(true)
                .setAllDoneSubmitNoConfirm(true)
                .setShowFloatingBtn(true)
                .setFloatBtnConfig(new ExpFloatBtnConfig.Builder()
                        .setDismissAnswerCard(true).build())
                .build();
        // The view keeps this config and replaces the paper player container with a new
        // PaperPlayerFragment built from it.
        mView.showPaperPlayerFragment(expCoreConfig);
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }
}
