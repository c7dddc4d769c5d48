/*
 * Presenter for the memory evaluation container. start shows the loading indicator, then builds an
 * ExpCoreConfig for the session and hands it to the view to display the paper player. The
 * presenter does no loading of its own. Hiding the indicator is left to the fragment, which does
 * it when the player reports a successful load. unSubscribe clears the subscription set when the
 * fragment stops.
 */
package com.nd.ele.android.exp.container.vp.evaluation.memory;

import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.sdp.imapp.fix.Hack;

import rx.subscriptions.CompositeSubscription;

class EvaMemoryContainerPresenter implements EvaMemoryContainerContract.Presenter {

    public static final String TAG = "ResponseContainerPresenter";

    /**
     * RxSubscription for manager
     */
    private CompositeSubscription mSubscriptions;

    private final EvaMemoryContainerContract.View mView;
    private final DataLayer mDataLayer;
    private final EvaMemoryContainerConfig mContainerConfig;
    private final BaseSchedulerProvider mSchedulerProvider;

    EvaMemoryContainerPresenter(EvaMemoryContainerContract.View view, DataLayer dataLayer,
                          EvaMemoryContainerConfig containerConfig, BaseSchedulerProvider schedulerProvider) {
        this.mView = view;
        this.mDataLayer = dataLayer;
        this.mContainerConfig = containerConfig;
        this.mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void start() {
        // Loading is shown before the player is added and stays visible until the fragment's
        // load-success handler hides it.
        mView.setLoadingIndicator(true);
        showPaperPlayer();
    }

    private void showPaperPlayer() {
        // The session id comes straight from the container config; the problem type is
        // NORMAL_RESPONSE, the floating button is shown, and its config has setDismissAnswerCard
        // set to true.
        ExpCoreConfig expCoreConfig = new ExpCoreConfig.Builder()
                .setSessionId(mContainerConfig.getSessionId())
                .setProblemType(ProblemType.NORMAL_RESPONSE)
                .setShowFloatingBtn(true)
                .setFloatBtnConfig(new ExpFloatBtnConfig.Builder()
                        .setDismissAnswerCard(true)
                        .build()).build();
        mView.showPaperPlayerFragment(expCoreConfig);
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            // clear unsubscribes the current members but leaves the composite usable, unlike
            // unsubscribe, which would reject later additions.
            mSubscriptions.clear();
        }
    }
}
