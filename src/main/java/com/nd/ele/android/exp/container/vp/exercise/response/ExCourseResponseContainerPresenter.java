/*
 * Presenter for the answering container. start shows the view's loading indicator and then hands
 * the view an ExpCoreConfig for the session, using NORMAL_RESPONSE with the floating button
 * enabled. The fragment hides loading on its own load-success receiver. unSubscribe, called from
 * the fragment's onStop, clears the CompositeSubscription created in the constructor.
 */
package com.nd.ele.android.exp.container.vp.exercise.response;

import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.sdp.imapp.fix.Hack;

import rx.subscriptions.CompositeSubscription;

/**
 * 答题容器Presenter
 */
class ExCourseResponseContainerPresenter implements ExCourseResponseContainerContract.Presenter {

    public static final String TAG = "ResponseContainerPresenter";

    private final ExCourseResponseContainerContract.View mView;
    private final DataLayer mDataLayer;

    private final ExCourseResponseContainerConfig mContainerConfig;
    private final BaseSchedulerProvider mSchedulerProvider;

    private CompositeSubscription mSubscriptions;

    ExCourseResponseContainerPresenter(ExCourseResponseContainerContract.View view,
                                       DataLayer dataLayer,
                                       ExCourseResponseContainerConfig containerConfig,
                                       BaseSchedulerProvider schedulerProvider) {
        mView = view;
        mDataLayer = dataLayer;
        mContainerConfig = containerConfig;
        mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Loading is turned on before the paper player is requested, so it is already visible while
     * the player fragment loads.
     */
    @Override
    public void start() {
        // 显示加载ProgressBar
        mView.setLoadingIndicator(true);

        // 加载PaperPlayer
        showPaperPlayer();
    }

    /**
     * 初始化并显示答题主入口fragment
     */
    private void showPaperPlayer() {
        // Problem type NORMAL_RESPONSE with the floating button turned on; the refer container uses
        // REFER_ANALYSE and no floating button.
        ExpCoreConfig expCoreConfig = new ExpCoreConfig.Builder()
                .setSessionId(mContainerConfig.getSessionId())
                .setProblemType(ProblemType.NORMAL_RESPONSE)
                .setShowFloatingBtn(true)
                .build();

        mView.showPaperPlayerFragment(expCoreConfig);
    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes the held subscriptions but keeps the composite open for new ones,
        // which matters because the presenter outlives each stop.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }
}
