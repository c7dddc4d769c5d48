/*
 * Gets the paper player ready for the container screen. start shows loading. When the config asks
 * for a title timer, it first makes sure ServerTimeUtils is initialised with a query to the answer
 * service and has a server time. It then builds an ExpCoreConfig from the container config and
 * hands it to the view. Failures from the time update reach the view as errors, which lets the
 * view's retry call start again.
 */
package com.nd.ele.android.exp.core.container.response;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.exception.ExpBizException;
import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.ele.timer.core.GetTimeable;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

class StandardResponseContainerPresenter implements StandardResponseContainerContract.Presenter {
    public final static String TAG = "ResponseContainerPresenter";

    private final StandardResponseContainerContract.View mView;
    private final DataLayer mDataLayer;
    private final StandardResponseContainerConfig mContainerConfig;
    private final BaseSchedulerProvider mSchedulerProvider;

    /**
     * Emptied by unSubscribe; CompositeSubscription.clear leaves it usable for later additions.
     */
    private CompositeSubscription mSubscriptions;

    StandardResponseContainerPresenter(StandardResponseContainerContract.View view,
                                       DataLayer dataLayer,
                                       StandardResponseContainerConfig containerConfig,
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
        //加载数据
        mView.setLoadingIndicator(true);
        syncTimerAndShowPaperPlayer();
    }

    private void syncTimerAndShowPaperPlayer() {

        // Initialisation is skipped when already done, so retries and restarts do not register
        // another query.
        if (mContainerConfig.isTitleShowTimer() && !ServerTimeUtils.isHasInit()) {
            ServerTimeUtils.init(AppContextUtil.getContext(), new GetTimeable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public long queryTime() {
                    return mDataLayer.getAnswerService().getServerTime();
                }
            });
        }

        // When the timer is on but not yet ready, the player waits for the update callback.
        // Otherwise it is shown at once.
        if (mContainerConfig.isTitleShowTimer() && !ServerTimeUtils.isTimerReady()) {
            ServerTimeUtils.updateTime(new ServerTimeUtils.QueryTimeTask.QueryTimeCallback() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onDoSuccess(Long date) {
                    // Only a positive time counts as ready. A result of 0 or below shows the
                    // server time error instead of the player.
                    final boolean isTimerReady = date > 0;
                    if (isTimerReady) {
                        showPaperPlayer();
                    } else {
                        mView.showErrorIndicator(new ExpBizException(AppContextUtil.getString(R.string.ele_exp_data_server_time_error)));
                    }
                }

                @Override
                public void onDoFail(Throwable throwable) {
                    ThrowableExtension.printStackTrace(throwable);
                    mView.showErrorIndicator(throwable);
                }
            });
        } else {
            showPaperPlayer();
        }
    }

    private void showPaperPlayer() {
        // Floating buttons are always enabled; the remaining values come straight from the
        // container config.
        ExpCoreConfig expCoreConfig = new ExpCoreConfig.Builder()
                .setSessionId(mContainerConfig.getSessionId())
                .setPaperParts(getPaperParts())
                .setDramaDirectorClass(mContainerConfig.getDramaDirectorClass())
                .setProblemType(mContainerConfig.getProblemType())
                .setShowFloatingBtn(true)
                .setOpenAnswerDispatcher(mContainerConfig.isOpenAnswerDispatcher())
                .setResponseDescribe(mContainerConfig.getResponseDescribe())
                .setFloatBtnConfig(mContainerConfig.getFloatBtnConfig())
                .setExamName(mContainerConfig.getExamName())
                .setProblemType(mContainerConfig.getProblemType())
                .build();
        mView.showPaperPlayerFragment(expCoreConfig);
    }

    /**
     * Prepare is checked before ContinuePrepare. With both set, the Prepare paper's parts are
     * used, and with neither set, or no paper, the result is null.
     */
    private List<Paper.Part> getPaperParts() {
        Paper paper = null;
        if (mContainerConfig.getPrepare()!=null){
            paper = mContainerConfig.getPrepare().getPaper();
        }else if (mContainerConfig.getContinuePrepare()!=null){
            paper = mContainerConfig.getContinuePrepare().getPaper();
        }
        List<Paper.Part> paperParts = null;
        if (paper!=null){
            paperParts = paper.getParts();
        }
        return paperParts;
    }


    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

}
