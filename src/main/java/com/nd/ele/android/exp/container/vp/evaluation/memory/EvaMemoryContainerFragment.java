/*
 * Fragment that lays out the memory evaluation screen. afterCreate finds the loading view, then
 * creates and starts the presenter, which shows loading and asks for the paper player. It then
 * adds the title bar for the session. The bus events tie the parts together.
 * ON_PAPER_PLAYER_LOAD_SUCCESS marks the paper as loaded, hides loading and tells the title bar to
 * show. ON_BACK_PRESS, posted by the activity, either starts a manual submit or finishes.
 * ON_SUBMIT_SUCCESS finishes the activity.
 */
package com.nd.ele.android.exp.container.vp.evaluation.memory;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.container.vp.base.ContainerBaseFragment;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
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

public class EvaMemoryContainerFragment extends ContainerBaseFragment implements EvaMemoryContainerContract.View {

    public static final String TAG = "ResponseContainerFragment";

    private static final String CONTAINER_CONFIG = "container_config";

    @Restore(CONTAINER_CONFIG)
    private EvaMemoryContainerConfig mContainerConfig;

    private EvaMemoryContainerContract.Presenter mPresenter;

    private LoadingAndTipView mViewLoadingAndTip;

    /**
     * 是否paper加载完成
     */
    private boolean mPaperPlayerLoadFinish;

    private ExpCoreConfig mExpCoreConfig;

    private ProblemContext mProblemContext;

    public EvaMemoryContainerFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static EvaMemoryContainerFragment newInstance(EvaMemoryContainerConfig responseContainerConfig) {

        return FragmentBuilder.create(new EvaMemoryContainerFragment())
                .putSerializable(CONTAINER_CONFIG, responseContainerConfig)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ctn_fragment_container;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // super runs injection first. initView must come before initPresenter, because start
        // immediately calls setLoadingIndicator, which would hit a null mViewLoadingAndTip
        // otherwise.
        super.afterCreate(savedInstanceState);
        initView();
        initPresenter();

        showTitleBarFragment();
    }

    private void initView() {
        mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
    }

    private void initPresenter() {
        // Takes its DataLayer from ExpDataLayerHelper rather than the injected mDataLayer.
        mPresenter = new EvaMemoryContainerPresenter(this, ExpDataLayerHelper.INSTANCE.getDataLayer(),
                mContainerConfig, SchedulerProvider.getInstance());
        mPresenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The presenter exists only after afterCreate, hence the null check.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    private void showTitleBarFragment() {
        // Needs mContainerConfig to be restored; a null config would fail here on getSessionId.
        Fragment fragment = ResponseTitleBarFragment.newInstance(new ResponseTitleBarConfig.Builder()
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
     * Uses the activity's fragment manager, not a child manager. replace swaps out any fragment
     * already in that container, and commit runs the transaction later rather than at once.
     */
    private void addFragment(Fragment fragment, @IdRes int containerViewId) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(containerViewId, fragment);
        ft.commit();
    }

    @Override
    public boolean isAddedFragment() {
        return isAdded();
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
    public void showErrorIndicator(int msgId) {
        showErrorIndicator(getString(msgId));
    }

    @Override
    public void showErrorIndicator(String msg) {
        mViewLoadingAndTip.showTipView(R.drawable.ele_exp_core_ic_empty_or_error, msg);
    }

    /**
     * Hides the loading view shown by the presenter's start and forwards the start info to the
     * title bar by event.
     */
    @ReceiveEvents(name = "ele.exp.core.ON_PAPER_PLAYER_LOAD_SUCCESS")
    private void onPaperPlayerLoadSuccess(StartAnswerInfo startAnswerInfo) {
        mPaperPlayerLoadFinish = true;
        mProblemContext = ExpCacheManager.getInstance().getProblemContext();

        setLoadingIndicator(false);
        EventBus.postEvent("ele.exp.core.ON_SHOW_RESPONSE_TITLE_BAR", startAnswerInfo);
    }

    /**
     * Example: back before the paper loads finishes the activity at once; back after it loads only
     * requests a manual submit, and the screen closes later in onSubmitSuccess.
     */
    @ReceiveEvents(name = "ele.exp.core.ON_BACK_PRESS")
    private void onBackPressed() {
        if (mPaperPlayerLoadFinish) {
            ExpExtraEventProvider.postManualSubmit();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Closes the screen only once a submit has succeeded.
     */
    @ReceiveEvents(name = "ele.exp.core.ON_SUBMIT_SUCCESS")
    private void onSubmitSuccess(UserPaperAnswer userPaperAnswer) {
        getActivity().finish();
    }
}
