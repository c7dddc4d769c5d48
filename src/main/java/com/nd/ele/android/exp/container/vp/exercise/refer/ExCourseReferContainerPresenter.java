/*
 * Presenter for the answer-analysis container. start turns on the view's loading indicator and
 * then hands the view an ExpCoreConfig for the session in REFER_ANALYSE mode. The loading
 * indicator is turned off by the fragment when the load-success event arrives, not by this class.
 * unSubscribe, called from the fragment's onStop, clears the CompositeSubscription.
 */
package com.nd.ele.android.exp.container.vp.exercise.refer;

import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.sdp.imapp.fix.Hack;

import rx.subscriptions.CompositeSubscription;

/**
 * 答案解析容器Presenter
 */
class ExCourseReferContainerPresenter implements ExCourseReferContainerContract.Presenter {

    public static final String TAG = "ResponseContainerPresenter";

    private final ExCourseReferContainerContract.View mView;
    private final DataLayer mDataLayer;

    private final ExCourseReferContainerConfig mContainerConfig;
    private final BaseSchedulerProvider mSchedulerProvider;

    private CompositeSubscription mSubscriptions;

    ExCourseReferContainerPresenter(ExCourseReferContainerContract.View view,
                                    DataLayer dataLayer,
                                    ExCourseReferContainerConfig containerConfig,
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
     * Loading is shown first so that it covers the screen while the paper player fragment, added
     * next, loads.
     */
    @Override
    public void start() {
        // 显示加载ProgressBar
        mView.setLoadingIndicator(true);

        // 加载PaperPlayer
        showPaperPlayer();
    }

    /**
     * 初始化并显示答案解析主入口fragment
     */
    private void showPaperPlayer() {
        // Problem type REFER_ANALYSE is used for this container, where the response container uses
        // NORMAL_RESPONSE.
        ExpCoreConfig expCoreConfig = new ExpCoreConfig.Builder()
                .setSessionId(mContainerConfig.getSessionId())
                .setProblemType(ProblemType.REFER_ANALYSE)
                .build();

        mView.showPaperPlayerFragment(expCoreConfig);
    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes everything held but leaves the composite usable, so subscriptions can
        // still be added after a stop; unsubscribe would make it reject new ones.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }
}
