/*
 * Screen body for the series evaluation. On creation it finds the loading/tip view, builds and
 * starts the presenter, and places the title bar in its container. The presenter then turns
 * loading on and asks for the paper player fragment. Event-bus receivers do the rest. A
 * load-success event hides loading, records that the player is ready and posts the title-bar
 * event. A back press submits once the player has loaded and finishes otherwise. A submit success
 * finishes the activity. A question-mark status other than 2 posts a submit without confirmation.
 */
package com.nd.ele.android.exp.container.vp.evaluation.series;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.container.vp.base.ContainerBaseFragment;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.model.QuestionMarkInfo;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.extra.titlebar.ResponseTitleBarConfig;
import com.nd.ele.android.exp.core.extra.titlebar.ResponseTitleBarFragment;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.paper.PaperPlayerFragment;
import com.nd.ele.android.exp.core.provider.ExpExtraEventProvider;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.imapp.fix.Hack;

public class EvaSeriesContainerFragment extends ContainerBaseFragment implements EvaSeriesContainerContract.View {

    public static final String TAG = "ResponseContainerFragment";

    private static final String CONTAINER_CONFIG = "container_config";

    /**
     * Filled from the arguments that newInstance stores under CONTAINER_CONFIG. initPresenter
     * passes it to the presenter, and showTitleBarFragment dereferences it directly.
     */
    @Restore(CONTAINER_CONFIG)
    private EvaSeriesContainerConfig mContainerConfig;

    private EvaSeriesContainerContract.Presenter mPresenter;

    private ProblemContext mProblemContext;
    //判断paperplayer是否成功加载
    private boolean mPaperPlayerLoadFinish;
    //加载提示
    private LoadingAndTipView mViewLoadingAndTip;
    private ExpCoreConfig mExpCoreConfig;

    public EvaSeriesContainerFragment() {
        // Required empty public constructor
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * newInstance
     *
     * @param responseContainerConfig 练习配置信息
     * @return Fragment
     */
    public static EvaSeriesContainerFragment newInstance(EvaSeriesContainerConfig responseContainerConfig) {
        return FragmentBuilder.create(new EvaSeriesContainerFragment())
                .putSerializable(CONTAINER_CONFIG, responseContainerConfig)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ctn_fragment_container;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The order matters. initView must come before initPresenter, because the presenter's
        // start() calls setLoadingIndicator, which dereferences mViewLoadingAndTip.
        super.afterCreate(savedInstanceState);
        initView();
        initPresenter();
        showTitleBarFragment();
    }

    private void initView() {
        mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
    }

    private void initPresenter() {
        mPresenter = new EvaSeriesContainerPresenter(this,
                ExpDataLayerHelper.INSTANCE.getDataLayer(),
                mContainerConfig, SchedulerProvider.getInstance());
        mPresenter.start();
    }

    /**
     * Clears the presenter's subscriptions on each stop. The null check covers a stop that arrives
     * before afterCreate has created the presenter.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    private void showTitleBarFragment() {
        Fragment fragment = ResponseTitleBarFragment.newInstance(
                new ResponseTitleBarConfig.Builder()
                        .setSessionId(mContainerConfig.getSessionId())
                        .build());
        addFragment(fragment, R.id.fl_title_bar);
    }

    @Override
    public void showPaperPlayerFragment(ExpCoreConfig expCoreConfig) {
        mExpCoreConfig = expCoreConfig;
        Fragment fragment = PaperPlayerFragment.newInstance(expCoreConfig);
        addFragment(fragment, R.id.fl_paper_player);
    }

    /**
     * Resolves the container id through the activity's fragment manager, not the child manager.
     * Because replace swaps out whatever already occupies the container, a second
     * showPaperPlayerFragment call replaces the first player.
     */
    private void addFragment(Fragment fragment, @IdRes int containerViewId) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(containerViewId, fragment);
        // commit schedules the transaction rather than running it immediately, and it throws if
        // called after the activity has saved its state.
        ft.commit();
    }

    @Override
    public boolean isAddedFragment() {
        return this.isAdded();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mViewLoadingAndTip.showLoadingView();
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(int errorStrId) {
        showErrorIndicator(getString(errorStrId));
    }

    @Override
    public void showErrorIndicator(String message) {
        mViewLoadingAndTip.showTipView(R.drawable.ele_exp_core_ic_empty_or_error, message);
    }

    /**
     * The received StartAnswerInfo is forwarded unchanged as the payload of
     * ON_SHOW_RESPONSE_TITLE_BAR after the loading view is dismissed.
     */
    @ReceiveEvents(name = "ele.exp.core.ON_PAPER_PLAYER_LOAD_SUCCESS")
    private void onPaperPlayerLoadSuccess(StartAnswerInfo startAnswerInfo) {
        mPaperPlayerLoadFinish = true;
        mProblemContext = ExpCacheManager.getInstance().getProblemContext();
        setLoadingIndicator(false);
        EventBus.postEvent("ele.exp.core.ON_SHOW_RESPONSE_TITLE_BAR", startAnswerInfo);
    }

    @ReceiveEvents(name = "ele.exp.core.ON_BACK_PRESS")
    private void onBackPressed() {
        // For example, a back press while the loading view is still up finishes the activity at
        // once. After the load event, the same press posts a manual submit, and the activity stays
        // open until ON_SUBMIT_SUCCESS arrives.
        if (mPaperPlayerLoadFinish) {
            ExpExtraEventProvider.postManualSubmit();
        } else {
            getActivity().finish();
        }
    }

    @ReceiveEvents(name = "ele.exp.core.ON_SUBMIT_SUCCESS")
    private void onSubmitSuccess(UserPaperAnswer userPaperAnswer) {
        getActivity().finish();
    }

    @ReceiveEvents(name = "ele.exp.core.ON_QUESTION_MARK")
    private void onQuestionMark(QuestionMarkInfo questionMarkInfo) {
        // A null payload is only logged; nothing is submitted.
        if (questionMarkInfo == null) {
            ExpLog.e("ResponseContainerFragment#onQuestionMark()", "questionMarkInfo is null");
            return;
        }
        // Status 2 is left alone. Any other status, such as 0 or 1, posts a submit that skips the
        // confirmation step.
        if (questionMarkInfo.getStatus() != 2) {
            ExpExtraEventProvider.postNoConfirmSubmit();
        }
    }
}
