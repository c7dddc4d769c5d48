/*
 * Hosts the paper answering screen. launch puts the config into the intent under CONTAINER_CONFIG,
 * and the @Restore field reads it under the same key. afterCreate fills PrepareDataCache, binds
 * the loading view, starts the presenter and adds the title bar. The presenter then calls back
 * through the View methods to show loading, errors or the paper player fragment. Bus events from
 * the player set mPaperPlayerLoadSuccess, which then decides how back presses and restarts behave,
 * and a submit success may open a result page before the screen finishes.
 */
package com.nd.ele.android.exp.core.container.response;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.core.base.BaseCoreCompatActivity;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.extra.exit.ExitDialogFragment;
import com.nd.ele.android.exp.core.extra.titlebar.ResponseTitleBarConfig;
import com.nd.ele.android.exp.core.extra.titlebar.ResponseTitleBarFragment;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.paper.PaperPlayerFragment;
import com.nd.ele.android.exp.core.provider.ExpExtraEventProvider;
import com.nd.ele.android.exp.data.exception.ExceptionUtils;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.ele.android.exp.data.util.ConsumeUtils;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.model.ProblemErrorEntry;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * StandardResponseContainerActivity
 */
public final class StandardResponseContainerActivity extends BaseCoreCompatActivity implements StandardResponseContainerContract.View {
    public final static String TAG = "StandardResponseContainerActivity";
    private static final String CONTAINER_CONFIG = "container_config";

    @Restore(CONTAINER_CONFIG)
    private StandardResponseContainerConfig mContainerConfig;

    /**
     * Read from ExpCacheManager only when the load success event arrives; until then it is null
     * and is passed to the exit dialog as such.
     */
    private ProblemContext mProblemContext;

    private StandardResponseContainerContract.Presenter mPresenter;
    private LoadingAndTipView mViewLoadingAndTip;
    /**
     * Set only by the load success event. While it is false, back closes the screen and onRestart
     * starts the presenter again.
     */
    private boolean mPaperPlayerLoadSuccess;
    /**
     * Kept from showPaperPlayerFragment so the exit dialog gets the same config the player was
     * built with.
     */
    private ExpCoreConfig mExpCoreConfig;

    public StandardResponseContainerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 打开ResponseContainerActivity
     *
     * @param context         上下文
     * @param containerConfig 试卷服务层配置信息
     */
    public static void launch(Context context, StandardResponseContainerConfig containerConfig) {
        // The "core_response" mark is ended in onPaperPlayerLoadSuccess.
        ConsumeUtils.iStart("core_response");
        ConsumeUtils.iStart("core_response_on_create");
        // A null config is only logged; no activity is started.
        if (containerConfig == null) {
            ExpLog.e(TAG, "launch():responseContainerConfig is null.");
        }else {
            ExpLog.d(TAG, containerConfig.toString());
            Intent intent = new Intent(context, StandardResponseContainerActivity.class);
            final Bundle bundle = new Bundle();
            bundle.putSerializable(CONTAINER_CONFIG, containerConfig);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_fragment_container;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The cache is reset and filled from the config before the presenter starts and before any
        // fragment is added.
        initPrepareCache();

        initView();

        // start shows loading and may add the player fragment at once when no server time sync is
        // needed.
        initPresenter();

        showTitleBarFragment();
    }

    private void initView() {
        mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
    }

    private void initPresenter() {
        mPresenter = new StandardResponseContainerPresenter(this, ExpDataLayerHelper.INSTANCE.getDataLayer(),
                mContainerConfig, SchedulerProvider.getInstance());
        mPresenter.start();
    }

    private void initPrepareCache(){
        // Dropping the old instance first means values left by an earlier screen never mix with
        // this launch's values.
        PrepareDataCache.init();
        PrepareDataCache.getInstance().setPrepare(mContainerConfig.getPrepare());
        PrepareDataCache.getInstance().setContinuePrepare(mContainerConfig.getContinuePrepare());
        // Same precedence as the presenter's getPaperParts: Prepare wins over ContinuePrepare, and
        // neither means a standard response.
        if (mContainerConfig.getPrepare() != null){
            ExpLog.iLocal(TAG, "action=goPrepareResponse");
        } else if (mContainerConfig.getContinuePrepare() != null) {
            ExpLog.iLocal(TAG, "action=goContinuePrepareResponse");
        } else {
            ExpLog.iLocal(TAG, "action=goStandardResponse");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the presenter's subscriptions; onRestart starts again if the paper had not
        // loaded.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    /**
     * Loads the paper again when it had not finished loading: while the screen is stopped, its
     * load events are not received.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mPresenter != null && !mPaperPlayerLoadSuccess) {
            mPresenter.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServerTimeUtils.onDestroy();
        // The next screen's initPrepareCache rebuilds the cache from its own config.
        PrepareDataCache.destroy();
    }


    private void showTitleBarFragment() {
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
     * replace removes whatever fragment already sits in the container. Repeated calls, for example
     * after a retry, therefore swap in the new fragment instead of stacking them.
     */
    private void addFragment(Fragment fragment, @IdRes int containerViewId) {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();

        ft.replace(containerViewId, fragment);
        ft.commit();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mViewLoadingAndTip.showLoadingText();
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(Throwable e) {

        // A null throwable gives a null message, and transformExceptionType also receives null.
        String errorText = e == null ? null : e.getMessage();

        mViewLoadingAndTip.showError(ExceptionUtils.transformExceptionType(e), errorText, new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                // Retry runs the whole start again: loading is shown and the server time check is
                // repeated when the timer is on.
                mPresenter.start();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retValue;
        switch (keyCode) {
            // The back key is always consumed by returning true, so the default finish never runs;
            // handleBackPressed alone decides.
            case KeyEvent.KEYCODE_BACK:
                // 处理手机物理返回键的点击事件
                handleBackPressed();
                retValue = true;
                break;

            default:
                retValue = super.onKeyDown(keyCode, event);
                break;
        }
        return retValue;
    }

    /**
     * Also triggered by the ON_BACK_PRESS bus event, not only by the hardware key.
     */
    @ReceiveEvents(name = "ele.exp.core.ON_BACK_PRESS")
    private void handleBackPressed() {
        // Before the paper loads, back just finishes. After it loads, back posts a manual submit
        // if the config says so, and otherwise shows the exit dialog.
        if (mPaperPlayerLoadSuccess) {
            if (mContainerConfig.isPressBackIsSubmit()){
                ExpExtraEventProvider.postManualSubmit();
            }else{
                ExitDialogFragment.showDialog(getSupportFragmentManager(), mProblemContext, mExpCoreConfig);
            }
        } else {
            finish();
        }
    }


    @ReceiveEvents(name = "ele.exp.core.ON_PAPER_PLAYER_LOAD_SUCCESS")
    private void onPaperPlayerLoadSuccess(StartAnswerInfo startAnswerInfo) {
        ConsumeUtils.iEnd("core_response");
        mPaperPlayerLoadSuccess = true;
        mProblemContext = ExpCacheManager.getInstance().getProblemContext();
        setLoadingIndicator(false);
        EventBus.postEvent("ele.exp.core.ON_SHOW_RESPONSE_TITLE_BAR", startAnswerInfo);
        // The timer start event is posted only when the config asks for it, matching the
        // presenter's server time sync.
        if (mContainerConfig.isTitleShowTimer()){
            EventBus.postEvent("ele.exp.core.START_TITLE_BAR_TIMER", startAnswerInfo);
        }
    }

    @ReceiveEvents(name = "ele.exp.core.ON_PAPER_PLAYER_LOAD_ERROR")
    private void onPaperPlayerLoadError(ProblemErrorEntry errorEntry) {
        // A null entry leads to showErrorIndicator(null).
        Throwable ex = null;
        if (errorEntry != null){
            ex = errorEntry.getThrowable();
        }
        showErrorIndicator(ex);
    }

    @ReceiveEvents(name = "ele.exp.core.ON_SUBMIT_SUCCESS")
    private void onSubmitSuccess(UserPaperAnswer userPaperAnswer) {
        // The result page opens only with a non-null answer and a non-empty cmp; the screen
        // finishes in every case.
        final String resultCmp = mContainerConfig.getResultCmp();
        if (userPaperAnswer != null && !TextUtils.isEmpty(resultCmp)){
            final String finialLatestAnswerTimeStr = userPaperAnswer.getFinialLatestAnswerTimeStr();
            // A cmp such as "page?x=1" goes to the overload without the session id, while "page"
            // also gets the answer's session id.
            if (resultCmp.contains("?")){
                ExpGoPageHelper.goResult(this, resultCmp, finialLatestAnswerTimeStr);
            }else {
                ExpGoPageHelper.goResult(this, resultCmp, userPaperAnswer.getSessionId(), finialLatestAnswerTimeStr);
            }
        }
        finish();
    }
}
