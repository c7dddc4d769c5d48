/*
 * Drives the analysis container view. start shows loading, then the title bar, then a paper player
 * configured from the container config. The player config copies the session, problem type,
 * director, location, float button config and exam name, and also decides whether the floating
 * button appears. Load results reach the activity through bus events, not through this class.
 */
package com.nd.ele.android.exp.core.container.analyse;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.helper.ComponentHelper;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.service.DataLayer;

import rx.subscriptions.CompositeSubscription;

class StandardAnalyseContainerPresenter implements StandardAnalyseContainerContract.Presenter {
    public static final String TAG = "StandardAnalyseContainerPresenter";

    private final StandardAnalyseContainerContract.View mView;
    private final DataLayer mDataLayer;
    private final BaseSchedulerProvider mSchedulerProvider;
    private final StandardAnalyseContainerConfig mContainerConfig;
    private CompositeSubscription mSubscriptions;

    StandardAnalyseContainerPresenter(StandardAnalyseContainerContract.View view, DataLayer dataLayer, StandardAnalyseContainerConfig containerConfig, BaseSchedulerProvider schedulerProvider) {
        this.mView = view;
        this.mDataLayer = dataLayer;
        this.mContainerConfig = containerConfig;
        this.mSchedulerProvider = schedulerProvider;
        // Created once per presenter; unSubscribe clears it rather than unsubscribing, so it stays
        // usable when start runs again.
        this.mSubscriptions = new CompositeSubscription();
    }


    @Override
    public void start() {
        ExpLog.iLocal(TAG, "action=start");
        // Loading is shown before the fragments are added, and stays until the activity hides it
        // on load success.
        this.mView.setLoadingIndicator(true);
        this.mView.showTitleBarFragment();
        showPaperPlayer();
    }

    private void showPaperPlayer() {
        // The button shows only when a float config exists, asks for feedback, and the feedback
        // component is present. Example: a null config, or feedback requested with the component
        // missing, both give false.
        boolean isShowFeedback = false;
        if (mContainerConfig.getFloatBtnConfig() != null) {
            if (mContainerConfig.getFloatBtnConfig().isShowFeedback() && ComponentHelper.isFeedbackComponentExist()) {
                isShowFeedback = true;
            } else {
                isShowFeedback = false;
            }
        }
        // The float config is passed on even when the floating button is hidden.
        ExpCoreConfig expCoreConfig = new ExpCoreConfig.Builder()
                .setSessionId(mContainerConfig.getSessionId())
                .setProblemType(mContainerConfig.getProblemType())
                .setDramaDirectorClass(mContainerConfig.getDramaDirectorClass())
                .setLocationQuestionId(mContainerConfig.getLocationQuestionId())
                .setShowFloatingBtn(isShowFeedback)
                .setFloatBtnConfig(mContainerConfig.getFloatBtnConfig())
                .setExamName(mContainerConfig.getExamName())
                .build();
        mView.showPaperPlayerFragment(expCoreConfig);
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            // In RxJava 1, clear unsubscribes the held subscriptions but keeps the composite open
            // for new ones.
            mSubscriptions.clear();
        }
    }
}
