/*
 * Starts the answering screen by building an ExpCoreConfig for the session and asking the view to
 * show the paper player. start turns loading on before the player is requested. The view turns
 * loading off when the player reports success over the event bus.
 */
package com.nd.ele.android.exp.wq.response;

import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.sdp.imapp.fix.Hack;

import rx.subscriptions.CompositeSubscription;

/**
 * 答题容器 Presenter
 */
class WqResponseContainerPresenter implements WqResponseContainerContract.Presenter {

    public static final String TAG = "ResponseContainerPresenter";
    private final WqResponseContainerContract.View mView;
    private final DataLayer mDataLayer;
    private final WqResponseContainerConfig mContainerConfig;
    private final BaseSchedulerProvider mSchedulerProvider;
    private CompositeSubscription mSubscriptions;

    WqResponseContainerPresenter(WqResponseContainerContract.View view, DataLayer dataLayer,
                                    WqResponseContainerConfig containerConfig,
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
        mView.setLoadingIndicator(true);
        showPaperPlayer();
    }

    /**
     * 展示答题卡
     */
    private void showPaperPlayer() {
        // 初始化答题卡配置
        ExpCoreConfig expCoreConfig = new ExpCoreConfig.Builder()
                .setSessionId(mContainerConfig.getSessionId())
                .setProblemType(ProblemType.NORMAL_RESPONSE)
                .setAllDoneSubmitNoConfirm(true)
                .setShowFloatingBtn(true)
                .build();
        mView.showPaperPlayerFragment(expCoreConfig);
    }

    @Override
    public void unSubscribe() {
        // clear() cancels held subscriptions but keeps the composite usable if start runs again
        // after onStop.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }
}
