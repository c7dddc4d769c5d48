/*
 * Hosts the title bar and the paper player for one practice session. afterCreate finds the loading
 * view, then creates and starts the presenter, which turns on loading and asks for the player
 * fragment, and then adds the title bar. After that the screen reacts to EventBus events. A
 * player-load success hides the loading view, records success and forwards the start info to the
 * title bar. A back press from the activity either shows the exit dialog or finishes. A submit
 * success may open the result page and then finishes.
 */
package com.nd.ele.android.exp.container.vp.exercise.brush;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.container.common.helper.ContainerCmpHelper;
import com.nd.ele.android.exp.container.vp.base.ContainerBaseFragment;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.extra.exit.ExitDialogFragment;
import com.nd.ele.android.exp.core.extra.titlebar.ResponseTitleBarConfig;
import com.nd.ele.android.exp.core.extra.titlebar.ResponseTitleBarFragment;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.paper.PaperPlayerFragment;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 课程刷题容器
 */
public class ExCourseBrushContainerFragment extends ContainerBaseFragment implements ExCourseBrushContainerContract.View {

    public static final String TAG = "ResponseContainerFragment";
    private static final String CONTAINER_CONFIG = "container_config";

    /**
     * Must be present before afterCreate, because initPresenter and showTitleBarFragment both call
     * methods on it.
     */
    @Restore(CONTAINER_CONFIG)
    private ExCourseBrushContainerConfig mContainerConfig;

    private ExCourseBrushContainerContract.Presenter mPresenter;
    private LoadingAndTipView mViewLoadingAndTip;
    /**
     * Set only by onPaperPlayerLoadSuccess; it decides whether back shows the exit dialog or
     * finishes straight away.
     */
    private boolean mPaperPlayerLoadSuccess;
    /**
     * Kept so the exit dialog receives the same player config. It stays null until the presenter
     * calls showPaperPlayerFragment.
     */
    private ExpCoreConfig mExpCoreConfig;

    public ExCourseBrushContainerFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 新建课程刷题容器 Fragment
     *
     * @param responseContainerConfig 课程刷题容器配置
     * @return 课程刷题容器 Fragment
     */
    public static ExCourseBrushContainerFragment newInstance(ExCourseBrushContainerConfig responseContainerConfig) {
        // Stores the config in the fragment's arguments under CONTAINER_CONFIG, the key that the
        // @Restore field reads.
        return FragmentBuilder.create(new ExCourseBrushContainerFragment())
                .putSerializable(CONTAINER_CONFIG, responseContainerConfig).build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ctn_fragment_container;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // initView must run before initPresenter, because start() immediately calls
        // setLoadingIndicator, which uses mViewLoadingAndTip.
        initView();
        initPresenter();
        // The title bar is built with only the session id. Its answer details arrive later through
        // ON_SHOW_RESPONSE_TITLE_BAR.
        showTitleBarFragment();
    }

    private void initView() {
        mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
    }

    private void initPresenter() {
        mPresenter = new ExCourseBrushContainerPresenter(
                this,
                ExpDataLayerHelper.INSTANCE.getDataLayer(),
                mContainerConfig,
                SchedulerProvider.getInstance());
        mPresenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // mPresenter is still null if the fragment stops before afterCreate has run.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    /**
     * 显示标题栏 Fragment
     */
    private void showTitleBarFragment() {
        Fragment fragment = ResponseTitleBarFragment.newInstance(
                new ResponseTitleBarConfig.Builder().setSessionId(mContainerConfig.getSessionId()).build());
        addFragment(fragment, R.id.fl_title_bar);
    }

    /**
     * 显示刷题播放器 Fragment
     *
     * @param expCoreConfig 播放器配置
     */
    @Override
    public void showPaperPlayerFragment(ExpCoreConfig expCoreConfig) {
        mExpCoreConfig = expCoreConfig;
        Fragment fragment = PaperPlayerFragment.newInstance(expCoreConfig);
        addFragment(fragment, R.id.fl_paper_player);
    }

    private void addFragment(Fragment fragment, @IdRes int containerViewId) {
        // Uses the activity's fragment manager rather than the child manager. Because this is
        // replace, a second call for the same container swaps out the earlier fragment instead of
        // stacking a new one.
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
        // Resolves the string resource and delegates to the String overload, so both paths show
        // the same tip view.
        showErrorIndicator(getString(msgId));
    }

    @Override
    public void showErrorIndicator(String msg) {
        // Replaces the loading area with the error icon and the message.
        mViewLoadingAndTip.showTipView(R.drawable.ele_exp_core_ic_empty_or_error, msg);
    }

    @ReceiveEvents(name = "ele.exp.core.ON_PAPER_PLAYER_LOAD_SUCCESS")
    private void onPaperPlayerLoadSuccess(StartAnswerInfo startAnswerInfo) {
        // From here on, back shows the exit dialog instead of finishing.
        mPaperPlayerLoadSuccess = true;
        setLoadingIndicator(false);
        // Passes the same StartAnswerInfo on, so the title bar can show the session's answer
        // details.
        EventBus.postEvent("ele.exp.core.ON_SHOW_RESPONSE_TITLE_BAR", startAnswerInfo);
    }

    @ReceiveEvents(name = "ele.exp.core.ON_BACK_PRESS")
    private void onBackPressed() {
        // Before the player has loaded, back finishes the activity immediately.
        if (mPaperPlayerLoadSuccess) {
            ExitDialogFragment.showDialog(getChildFragmentManager(), ExpCacheManager.getInstance().getProblemContext(), mExpCoreConfig);
            return;
        }

        getActivity().finish();
    }

    @ReceiveEvents(name = "ele.exp.core.ON_SUBMIT_SUCCESS")
    private void onSubmitSuccess(UserPaperAnswer userPaperAnswer) {
        // The result page opens only when an answer was returned and the config's has-result flag
        // is true. In every case the activity then finishes.
        if (userPaperAnswer != null && mContainerConfig.isHasResult()) {
            String latestAnswerTime = userPaperAnswer.getFinialLatestAnswerTimeStr();
            // The result page gets the session id, the answer time and the course and tag values
            // that the launcher set.
            ContainerCmpHelper.gotoBrushResult(getContext(), mContainerConfig.getSessionId(), latestAnswerTime, mContainerConfig.getCourseId(), mContainerConfig.getTagType(), mContainerConfig.getTagValue());
        }
        getActivity().finish();
    }
}
