/*
 * Container fragment for the exercise answer-analysis screen. afterCreate finds the loading/tip
 * view, builds and starts the presenter with the restored config, and places the analysis title
 * bar. Presenter start shows loading and asks for the paper player. When the bus reports that the
 * player has loaded, loading is hidden and the title bar is told to show. Back, add-to-wrong-set,
 * delete and edit-reason bus events are routed to the activity or the presenter, and onStop clears
 * the presenter's subscriptions.
 */
package com.nd.ele.android.exp.container.vp.exercise.analyse;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.container.vp.base.ContainerBaseFragment;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.model.AddWrongSetInfo;
import com.nd.ele.android.exp.core.extra.titlebar.AnalyseTitleBarFragment;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.paper.PaperPlayerFragment;
import com.nd.ele.android.exp.data.model.wq.WrongQuestion;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionInfo;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 课程练习答案解析容器界面
 */

public class ExCourseAnalyseContainerFragment extends ContainerBaseFragment implements ExCourseAnalyseContainerContract.View {

    public static final String TAG = "ResponseContainerFragment";

    private static final String CONTAINER_CONFIG = "container_config";

    private LoadingAndTipView mViewLoadingAndTip;

    private ExCourseAnalyseContainerContract.Presenter mPresenter;

    /**
     * Filled from the fragment arguments under the key that newInstance writes.
     */
    @Restore(CONTAINER_CONFIG)
    private ExCourseAnalyseContainerConfig mContainerConfig;

    //标志答题器是否已完成加载，可以操作
    private boolean mPaperPlayerLoadFinish;

    /**
     * Set by showPaperPlayerFragment; mProblemContext is read from the cache manager only after
     * the player reports load success and is null before then.
     */
    private ExpCoreConfig mExpCoreConfig;
    private ProblemContext mProblemContext;

    public ExCourseAnalyseContainerFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ExCourseAnalyseContainerFragment newInstance(ExCourseAnalyseContainerConfig responseContainerConfig) {
        return FragmentBuilder.create(new ExCourseAnalyseContainerFragment())
                .putSerializable(CONTAINER_CONFIG, responseContainerConfig)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ctn_fragment_container;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        super.afterCreate(bundle);
        // initView must run before initPresenter, because presenter start immediately calls
        // setLoadingIndicator, which uses mViewLoadingAndTip and would hit null otherwise.
        initView();
        initPresenter();
        showTitleBarFragment();
    }

    private void initView() {
        mViewLoadingAndTip = findView(R.id.view_loading_and_tip);
    }

    private void initPresenter() {
        mPresenter = new ExCourseAnalyseContainerPresenter(this, getDataLayer(), mContainerConfig, SchedulerProvider.getInstance());
        mPresenter.start();
    }

    @Override
    public void onStop() {
        // Clearing the subscriptions drops any delete request still running when the screen stops,
        // so its bus callback is never posted.
        super.onStop();
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    private void showTitleBarFragment() {
        Fragment fragment = new AnalyseTitleBarFragment();
        addFragment(fragment, R.id.fl_title_bar);
    }


    @Override
    public void showPaperPlayerFragment(ExpCoreConfig expCoreConfig) {
        mExpCoreConfig = expCoreConfig;
        PaperPlayerFragment fragment = PaperPlayerFragment.newInstance(expCoreConfig);
        addFragment(fragment, R.id.fl_paper_player);
    }

    /**
     * Uses the activity's fragment manager rather than a child manager. replace means a second
     * call for the same container swaps out the fragment already there, and commit applies the
     * change asynchronously.
     */
    private void addFragment(Fragment fragment, @IdRes int containerViewId) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(containerViewId,fragment);
        ft.commit();
    }

    @Override
    public void showToast(int msgId) {
        showMessage(msgId);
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
        // Resolves the resource to text so both overloads end in the same tip view.
        showErrorIndicator(getString(msgId));
    }

    @Override
    public void showErrorIndicator(String msg) {
        mViewLoadingAndTip.showTipView(R.drawable.ele_exp_core_ic_empty_or_error, msg);
    }

    /**
     * Fired by the paper player once it has loaded; this is what turns off the loading view that
     * presenter start turned on.
     */
    @ReceiveEvents(name = {"ele.exp.core.ON_PAPER_PLAYER_LOAD_SUCCESS"})
    private void onPaperPlayerLoadSuccess() {
        mPaperPlayerLoadFinish = true;
        mProblemContext = ExpCacheManager.getInstance().getProblemContext();
        setLoadingIndicator(false);
        EventBus.postEvent("ele.exp.core.ON_SHOW_ANALYSE_TITLE_BAR", 0);
    }

    /**
     * Reached through the activity's onKeyDown, which posts this event instead of the default back
     * handling.
     */
    @ReceiveEvents(name = "ele.exp.core.ON_BACK_PRESS")
    private void onBackPressed() {
        getActivity().finish();
    }

    @ReceiveEvents(name = "ele.exp.core.ON_ADD_WRONG_SET")
    private void addWrongSet(AddWrongSetInfo addWrongSetInfo) {
        // A null payload is ignored here; delete and edit pass their payload through, and the
        // presenter does its own null checks there.
        if (addWrongSetInfo != null) {
            String questionId = addWrongSetInfo.getQuestionId();
            mPresenter.addWrongSet(questionId);
        }
    }

    @ReceiveEvents(name = "ele.exp.core.DELETE_WRONG_QUESTION")
    private void deleteWrongQuestion(WrongQuestion wrongQuestion) {
        mPresenter.deleteWrongQuestion(wrongQuestion);
    }

    @ReceiveEvents(name = "ele.exp.core.EDIT_WRONG_REASONS")
    private void editWrongReasons(WrongQuestionInfo wrongQuestionInfo) {
        mPresenter.editWrongReasons(wrongQuestionInfo);
    }

}
