/*
 * Runs a wrong-question answering session made of a title bar fragment and a paper player
 * fragment. afterCreate binds the loading view and starts the presenter, which turns loading on
 * and asks for the paper player; only then is the title bar added. Bus events drive the rest. Load
 * success hides loading and asks for the title bar to be shown. Back press finishes the activity
 * before the load, or starts a submit without confirmation after it. Submit success opens the
 * result dialog. mPaperPlayerLoadFinish and mIsNoConfirmSubmit carry state between these handlers.
 */
package com.nd.ele.android.exp.wq.response;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.extra.titlebar.ResponseTitleBarConfig;
import com.nd.ele.android.exp.core.extra.titlebar.ResponseTitleBarFragment;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.paper.PaperPlayerFragment;
import com.nd.ele.android.exp.core.provider.ExpExtraEventProvider;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.ele.android.exp.wq.base.BaseWqFragment;
import com.nd.ele.android.exp.wq.result.WqResultConfig;
import com.nd.ele.android.exp.wq.result.WqResultDialogFragment;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 答题容器 Fragment
 */
public class WqResponseContainerFragment extends BaseWqFragment implements WqResponseContainerContract.View {
    public static final String TAG = "ResponseContainerFragment";
    private static final String RESPONSE_CONTAINER_CONFIG = "response_container_config";
    /**
     * Filled from the arguments written by newInstance; the key string equals the activity's own
     * constant.
     */
    @Restore(RESPONSE_CONTAINER_CONFIG)
    private WqResponseContainerConfig mResponseContainerConfig;

    private WqResponseContainerContract.Presenter mPresenter;
    private LoadingAndTipView mViewLoadingAndTip;
    private ExpCoreConfig mExpCoreConfig;
    private ProblemContext mProblemContext;
    private boolean mPaperPlayerLoadFinish;
    private boolean mIsNoConfirmSubmit;

    public WqResponseContainerFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static WqResponseContainerFragment newInstance(WqResponseContainerConfig responseContainerConfig) {
        return FragmentBuilder.create(new WqResponseContainerFragment())
                .putSerializable(RESPONSE_CONTAINER_CONFIG, responseContainerConfig)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_wq_fragment_response_container;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initView();
        initPresenter();
        showTitleBarFragment();
    }

    private void initView() {
        mViewLoadingAndTip = findView(R.id.view_loading_and_tip);
    }

    private void initPresenter() {
        mPresenter = new WqResponseContainerPresenter(this, getDataLayer(),
                mResponseContainerConfig, SchedulerProvider.getInstance());
        mPresenter.start();
    }

    /**
     * Clears the presenter's pending work every time the fragment stops; the null check guards a
     * presenter that was never created.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ServerTimeUtils.onDestroy();
    }

    /**
     * 展示答题卡标题栏
     */
    private void showTitleBarFragment() {
        // The session id is the only setting the title bar gets. The bar appears later, when
        // ON_SHOW_RESPONSE_TITLE_BAR is posted after the player loads.
        Fragment fragment = ResponseTitleBarFragment.newInstance(new ResponseTitleBarConfig.Builder()
                .setSessionId(mResponseContainerConfig.getSessionId())
                .build());
        addFragment(fragment, R.id.fl_title_bar);
    }

    @Override
    public void showPaperPlayerFragment(ExpCoreConfig expCoreConfig) {
        this.mExpCoreConfig = expCoreConfig;
        // Called from the presenter's start. The player is placed in fl_paper_player and later
        // reports back with ON_PAPER_PLAYER_LOAD_SUCCESS.
        Fragment fragment = PaperPlayerFragment.newInstance(expCoreConfig);
        addFragment(fragment, R.id.fl_paper_player);
    }

    /**
     * 添加 Fragment
     * @param fragment   fragment
     * @param resourceId 资源 Id
     */
    private void addFragment(Fragment fragment, @IdRes int resourceId) {
        // Uses the activity's fragment manager, not the child manager, to place fragments into
        // this layout's containers. replace swaps out any fragment already in that container, and
        // commit applies the change asynchronously.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(resourceId, fragment);
        fragmentTransaction.commit();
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
    public void showErrorIndicator(int messageResId) {
        // Resolves the resource id to text and reuses the string overload.
        showErrorIndicator(getString(messageResId));
    }

    @Override
    public void showErrorIndicator(String msg) {
        mViewLoadingAndTip.showTipView(R.drawable.ele_exp_core_ic_empty_or_error, msg);
    }

    @ReceiveEvents(name = "ele.exp.core.ON_PAPER_PLAYER_LOAD_SUCCESS")
    private void onPaperPlayerLoadSuccess(StartAnswerInfo startAnswerInfo) {
        // From here on, a back press submits the paper instead of closing the activity.
        mPaperPlayerLoadFinish = true;
        mProblemContext = ExpCacheManager.getInstance().getProblemContext();
        setLoadingIndicator(false);
        // 通知显示答题标题栏
        EventBus.postEvent("ele.exp.core.ON_SHOW_RESPONSE_TITLE_BAR", startAnswerInfo);
    }

    /**
     * 返回键按下事件处理
     */
    @ReceiveEvents(name = "ele.exp.core.ON_BACK_PRESS")
    private void onBackPressed() {
        // Before the player has loaded there is nothing to submit, so back just closes the
        // activity. After the load, the flag is set before the no-confirm submit is posted, so the
        // ON_SUBMIT_SUCCESS that follows opens the result dialog full screen.
        if (mPaperPlayerLoadFinish) {
            mIsNoConfirmSubmit = true;
            ExpExtraEventProvider.postNoConfirmSubmit();
        } else {
            getActivity().finish();
        }
    }

    /**
     * 提交成功提示框
     */
    @ReceiveEvents(name = "ele.exp.core.ON_SUBMIT_SUCCESS")
    private void onSubmitSuccess(UserPaperAnswer userPaperAnswer) {
        // mIsNoConfirmSubmit selects full-screen display, then is reset after each dialog. It is
        // set to true when back is pressed after the paper player has loaded.
        WqResultConfig resultConfig = new WqResultConfig.Builder()
                .setUserExamSessionId(mResponseContainerConfig.getSessionId())
                .setUserLatestAnswerTime(userPaperAnswer.getFinialLatestAnswerTimeStr())
                .setPaperId(userPaperAnswer.getPaperId())
                .setFullScreen(mIsNoConfirmSubmit)
                .setResponseType(mResponseContainerConfig.getResponseType())
                .build();
        // The dialog goes into the child fragment manager. The session id and response type come
        // from the container config; the answer time and paper id come from the submitted answer.
        WqResultDialogFragment.showDialog(getChildFragmentManager(), resultConfig);
        this.mIsNoConfirmSubmit = false;
    }
}
