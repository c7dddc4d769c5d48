/*
 * Fragment behind the answer-analysis screen. On creation it finds the loading view, builds a
 * presenter that at once shows loading and asks for the paper player, and then adds a title bar
 * for the same session. Both child fragments go into this layout's containers through the
 * activity's fragment manager. EventBus receivers finish the flow: the paper player's load-success
 * event hides loading and forwards the start-answer info to the title bar, and the back-press
 * event from the activity finishes it.
 */
package com.nd.ele.android.exp.container.vp.exercise.refer;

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
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 答案解析容器
 */
public class ExCourseReferContainerFragment extends ContainerBaseFragment implements ExCourseReferContainerContract.View {

    /*容器配置*/
    /*Container Config*/
    private static final String CONTAINER_CONFIG = "container_config";

    /*是否加载答案解析成功*/
    /*Whether or not load paper play success*/
    private boolean mPaperPlayerLoadFinish;

    private LoadingAndTipView mViewLoadingAndTip;
    private ExCourseReferContainerContract.Presenter mPresenter;

    private ProblemContext mProblemContext;
    private ExpCoreConfig mExpCoreConfig;

    /*容器配置*/
    /*Container Config*/
    @Restore(CONTAINER_CONFIG)
    private ExCourseReferContainerConfig mContainerConfig;

    public static final String TAG = "ResponseContainerFragment";

    public ExCourseReferContainerFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取答案解析容器实例
     *
     * @param containerConfig ExCourseReferContainerConfig
     * @return ExCourseReferContainerFragment
     */
    public static ExCourseReferContainerFragment newInstance(ExCourseReferContainerConfig containerConfig) {
        // The config goes into the argument bundle under CONTAINER_CONFIG, the same key the
        // @Restore field reads, so the value is kept with the fragment's arguments rather than
        // only in this instance.
        return FragmentBuilder.create(new ExCourseReferContainerFragment())
                .putSerializable(CONTAINER_CONFIG, containerConfig)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ctn_fragment_container;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run before initPresenter. The presenter's start calls
        // setLoadingIndicator(true) straight away, which uses mViewLoadingAndTip and would fail on
        // a null view if it had not been found yet.
        super.afterCreate(savedInstanceState);

        //初始化View
        initView();

        //创建Presenter
        initPresenter();

        //初始化答案解析标题栏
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

        // The presenter is started as soon as it is built, so the paper player fragment is
        // requested during afterCreate, before the title bar fragment is added.
        mPresenter = new ExCourseReferContainerPresenter(this, ExpDataLayerHelper.INSTANCE.getDataLayer(),
                mContainerConfig, SchedulerProvider.getInstance());

        mPresenter.start();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Guards against a stop before the presenter exists; clearing here ends the presenter's
        // subscriptions while the screen is not visible.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    /**
     * 初始化答案解析标题栏
     */
    private void showTitleBarFragment() {

        // The title bar gets only the session id; the start-answer info reaches it later through
        // the ON_SHOW_RESPONSE_TITLE_BAR event.
        Fragment responseFragment = ResponseTitleBarFragment.newInstance(new ResponseTitleBarConfig.Builder()
                .setSessionId(mContainerConfig.getSessionId())
                .build());

        //添加主Fragment至FrameLayout
        addFragment(responseFragment, R.id.fl_title_bar);

    }

    /**
     * 初始化并显示答案解析主入口fragment
     *
     * @param expCoreConfig paperplayer config
     */
    @Override
    public void showPaperPlayerFragment(ExpCoreConfig expCoreConfig) {
        // Keeps the config built by the presenter, which carries the REFER_ANALYSE problem type,
        // and places the player in fl_paper_player.
        mExpCoreConfig = expCoreConfig;

        Fragment responseFragment = PaperPlayerFragment.newInstance(expCoreConfig);

        //添加主Fragment至FrameLayout
        addFragment(responseFragment, R.id.fl_paper_player);
    }

    private void addFragment(Fragment fragment, @IdRes int containerViewId) {
        // Uses the hosting activity's fragment manager, not the child manager. replace removes any
        // fragment already in that container, and commit schedules the transaction rather than
        // running it at once.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(containerViewId, fragment);
        ft.commit();
    }

    @Override
    public boolean isAddedFragment() {
        // Delegates to Fragment.isAdded, which is true only while the fragment is attached to an
        // activity.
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
     * 答案解析加载成功
     */
    @ReceiveEvents(name = "ele.exp.core.ON_PAPER_PLAYER_LOAD_SUCCESS")
    private void onPaperPlayerLoadSuccess(StartAnswerInfo startAnswerInfo) {

        // Set when the paper player reports success; nothing in this class clears it.
        mPaperPlayerLoadFinish = true;

        // The problem context is read from the ExpCacheManager singleton at this point; it does
        // not come with the event.
        mProblemContext = ExpCacheManager.getInstance().getProblemContext();

        //隐藏加载ProgressBar
        setLoadingIndicator(false);

        //通知titlebar显示，并传入开始作答信息
        EventBus.postEvent("ele.exp.core.ON_SHOW_RESPONSE_TITLE_BAR", startAnswerInfo);

    }

    /**
     * 返回键回退事件
     */
    @ReceiveEvents(name = "ele.exp.core.ON_BACK_PRESS")
    private void onBackPressed() {
        // Unlike the answering container, back here always finishes the activity, whether or not
        // the paper player has loaded.
        getActivity().finish();
    }


}
