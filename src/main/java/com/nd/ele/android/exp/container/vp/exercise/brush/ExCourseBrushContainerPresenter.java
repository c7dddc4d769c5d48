/*
 * Turns the container config into a paper-player configuration and hands it to the view. start
 * shows the loading indicator and asks at once for the player, without loading any data itself.
 * The fragment clears the loading indicator when the player reports success. The data layer and
 * scheduler provider are stored, and the CompositeSubscription is what unSubscribe clears.
 */
package com.nd.ele.android.exp.container.vp.exercise.brush;

import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.sdp.imapp.fix.Hack;

import rx.subscriptions.CompositeSubscription;

/**
 * 课程刷题容器Presenter
 */
class ExCourseBrushContainerPresenter implements ExCourseBrushContainerContract.Presenter {

    public static final String TAG = "ResponseContainerPresenter";

    private final ExCourseBrushContainerContract.View mView;
    private final DataLayer mDataLayer;
    private final ExCourseBrushContainerConfig mContainerConfig;
    private final BaseSchedulerProvider mSchedulerProvider;

    private CompositeSubscription mSubscriptions;

    ExCourseBrushContainerPresenter(ExCourseBrushContainerContract.View view, DataLayer dataLayer,
                                    ExCourseBrushContainerConfig containerConfig,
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

    @Override
    public void start() {
        // The presenter never turns loading off again; the fragment hides it when
        // ON_PAPER_PLAYER_LOAD_SUCCESS arrives.
        mView.setLoadingIndicator(true);
        showPaperPlayer();
    }

    /**
     * 显示刷题播放器
     */
    private void showPaperPlayer() {
        // Only the session id comes from the container config; the course and tag values are used
        // only by the fragment for the result page. The player gets the single-response-analyse
        // problem type, no delay before the next question, the floating button and automatic
        // moving on after a correct blank answer.
        ExpCoreConfig expCoreConfig = new ExpCoreConfig.Builder()
                .setSessionId(mContainerConfig.getSessionId())
                .setProblemType(ProblemType.SINGLE_RESPONSE_ANALYSE)
                .setNextQuizDelayMs(0L)
                .setShowSubmitAnswerBtn(2)
                .setBlankRightResultAndAutoNext(true)
                .setShowFloatingBtn(true)
                .build();

        mView.showPaperPlayerFragment(expCoreConfig);
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            // clear() unsubscribes everything held but leaves the composite usable, so the
            // presenter could add subscriptions again after a stop.
            mSubscriptions.clear();
        }
    }
}
