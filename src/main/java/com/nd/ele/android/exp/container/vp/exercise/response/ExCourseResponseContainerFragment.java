/*
 * Fragment behind the answering screen. afterCreate finds the loading view, starts a presenter
 * that shows loading and asks for the paper player, and then adds the session's title bar. Three
 * EventBus receivers drive the rest. Load success hides loading, records that the paper is ready
 * and forwards the start-answer info to the title bar. Back press either posts a manual-submit
 * request or finishes the activity, depending on that flag. Submit success opens the result list
 * with the session id, final answer time and course id, then finishes the activity.
 */
package com.nd.ele.android.exp.container.vp.exercise.response;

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

/**
 * 答题容器
 */
public class ExCourseResponseContainerFragment extends ContainerBaseFragment implements ExCourseResponseContainerContract.View {

    /*容器配置*/
    /*Container Config*/
    private static final String CONTAINER_CONFIG = "container_config";

    /*是否加载答题成功*/
    /*Whether or not load paper play success*/
    private boolean mPaperPlayerLoadFinish;

    private LoadingAndTipView mViewLoadingAndTip;
    private ExCourseResponseContainerContract.Presenter mPresenter;

    private ProblemContext mProblemContext;
    private ExpCoreConfig mExpCoreConfig;

    /*容器配置*/
    /*Container Config*/
    @Restore(CONTAINER_CONFIG)
    private ExCourseResponseContainerConfig mContainerConfig;

    public static final String TAG = "ResponseContainerFragment";

    public ExCourseResponseContainerFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取答题容器实例
     *
     * @param containerConfig ExCourseResponseContainerConfig
     * @return ExCourseResponseContainerFragment
     */
    public static ExCourseResponseContainerFragment newInstance(ExCourseResponseContainerConfig containerConfig) {
        // The config goes into the argument bundle under CONTAINER_CONFIG, the key the @Restore
        // field reads.
        return FragmentBuilder.create(new ExCourseResponseContainerFragment())
                .putSerializable(CONTAINER_CONFIG, containerConfig)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ctn_fragment_container;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run before initPresenter, because the presenter's start immediately calls
        // setLoadingIndicator(true), which uses mViewLoadingAndTip.
        super.afterCreate(savedInstanceState);

        //初始化View
        initView();

        //创建Presenter
        initPresenter();

        //初始化答题标题栏
        showTitleBarFragment();


    }

    /**
     * 初始化View
     */
    private void initView() {
        mViewLoadingAndTip = findView(R.id.view_loading_and_tip);
    }

    /**
     * 创建Presenter
     */
    private void initPresenter() {
        // Starting the presenter here requests the paper player fragment during afterCreate,
        // before the title bar is added.
        mPresenter = new ExCourseResponseContainerPresenter(this, ExpDataLayerHelper.INSTANCE.getDataLayer(),
                mContainerConfig, SchedulerProvider.getInstance());

        mPresenter.start();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Guards against a stop before the presenter exists; the presenter's subscriptions are
        // cleared whenever the screen stops.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    /**
     * 初始化答题标题栏
     */
    private void showTitleBarFragment() {

        // The title bar is given only the session id; the start-answer info arrives later through
        // ON_SHOW_RESPONSE_TITLE_BAR.
        Fragment responseFragment = ResponseTitleBarFragment.newInstance(new ResponseTitleBarConfig.Builder()
                .setSessionId(mContainerConfig.getSessionId())
                .build());

        //添加主Fragment至FrameLayout
        addFragment(responseFragment, R.id.fl_title_bar);

    }

    /**
     * 初始化并显示答题主入口fragment
     *
     * @param expCoreConfig paperplayer config
     */
    @Override
    public void showPaperPlayerFragment(ExpCoreConfig expCoreConfig) {
        // Keeps the presenter's config, which carries NORMAL_RESPONSE with the floating button on,
        // and puts the player in fl_paper_player.
        mExpCoreConfig = expCoreConfig;

        Fragment responseFragment = PaperPlayerFragment.newInstance(expCoreConfig);

        //添加主Fragment至FrameLayout
        addFragment(responseFragment, R.id.fl_paper_player);
    }

    private void addFragment(Fragment fragment, @IdRes int containerViewId) {
        // Uses the activity's fragment manager. replace drops any fragment already in that
        // container, and commit is scheduled rather than run at once.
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
    public void setLoadingIndicator(final boolean active) {
        if (active) {
            //显示加载ProgressBar
            mViewLoadingAndTip.showLoadingView();
        } else {
            //隐藏加载ProgressBar
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(int msgId) {
        // Resolves the resource id to text and shows it through the String overload.
        showErrorIndicator(getString(msgId));
    }

    @Override
    public void showErrorIndicator(String msg) {
        //显示提示消息
        //Show Tip Msg
        mViewLoadingAndTip.showTipView(R.drawable.ele_exp_core_ic_empty_or_error, msg);
    }

    /**
     * 答题加载成功
     */
    @ReceiveEvents(name = "ele.exp.core.ON_PAPER_PLAYER_LOAD_SUCCESS")
    private void onPaperPlayerLoadSuccess(StartAnswerInfo startAnswerInfo) {

        // This flag decides what back does: before it is set, back finishes the activity; after it
        // is set, back asks about submitting. Nothing in this class clears it.
        mPaperPlayerLoadFinish = true;

        // The problem context is read from the ExpCacheManager singleton at this moment; it does
        // not come with the event.
        mProblemContext = ExpCacheManager.getInstance().getProblemContext();

        //隐藏加载ProgressBar
        setLoadingIndicator(false);

        //通知titlebar显示，并传入开始作答信息
        EventBus.postEvent("ele.exp.core.ON_SHOW_RESPONSE_TITLE_BAR", startAnswerInfo);

    }

    /**
     * 点击返回键，如果试卷已经加载完成则弹出交卷询问，否则销毁activity
     */
    @ReceiveEvents(name = "ele.exp.core.ON_BACK_PRESS")
    private void onBackPressed() {
        // For example, back pressed while loading is still shown finds the flag false and finishes
        // the activity. After the load-success event, the same press posts a manual-submit request
        // and the screen stays open.
        if (mPaperPlayerLoadFinish) {
            //通知试卷弹出是否交卷
            ExpExtraEventProvider.postManualSubmit();
        } else {
            getActivity().finish();
        }
    }

    /**
     * 交卷成功通知
     *
     * 返回结果列表
     */
    @ReceiveEvents(name = "ele.exp.core.ON_SUBMIT_SUCCESS")
    private void onSubmitSuccess(UserPaperAnswer userPaperAnswer) {

        String latestAnswerTime;

        // A null answer skips the result screen, but the activity still finishes below.
        if (userPaperAnswer != null) {
            //获取最终交卷时间
            latestAnswerTime = userPaperAnswer.getFinialLatestAnswerTimeStr();

            //返回结果列表
            ContainerCmpHelper.gotoResponseResult(getContext(), mContainerConfig.getSessionId(), latestAnswerTime, mContainerConfig.getCourseId());
        }

        //销毁activity
        getActivity().finish();
    }


}
