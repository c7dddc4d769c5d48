/*
 * Hosts the answer analysis screen, made of a title bar fragment and a paper player fragment,
 * driven by a presenter built from the serialized container config. launch stores the config under
 * the same key that mContainerConfig is restored from. afterCreate then creates the presenter,
 * whose start shows the loading view and both fragments. Results arrive as bus events. A load
 * success hides loading, may open the answer card once, and posts the located question's position
 * to the title bar. A load error shows an error view whose retry restarts the presenter. Back,
 * whether from the key or the bus event, finishes the activity.
 */
package com.nd.ele.android.exp.core.container.analyse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.core.base.BaseCoreCompatActivity;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.extra.card.AnswerCardDialogFragment;
import com.nd.ele.android.exp.core.extra.titlebar.AnalyseTitleBarFragment;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.paper.PaperPlayerFragment;
import com.nd.ele.android.exp.data.exception.ExceptionUtils;
import com.nd.ele.android.exp.data.util.ConsumeUtils;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.model.ProblemErrorEntry;

public final class StandardAnalyseContainerActivity extends BaseCoreCompatActivity implements StandardAnalyseContainerContract.View {
    public static final String TAG = "StandardAnalyseContainerActivity";

    private static final String CONTAINER_CONFIG = "container_config";
    @Restore(CONTAINER_CONFIG)
    private StandardAnalyseContainerConfig mContainerConfig;
    private StandardAnalyseContainerContract.Presenter mPresenter;
    private LoadingAndTipView mViewLoadingAndTip;
    /**
     * Stays true until the first load success; it decides both the reload in onRestart and the
     * one-time answer card.
     */
    private boolean mIsFirstLoad = true;
    /**
     * Kept from showPaperPlayerFragment so onPaperPlayerLoadSuccess can look up the located
     * question's position.
     */
    private ExpCoreConfig mExpCoreConfig;

    public StandardAnalyseContainerActivity() {
    }

    public static void launch(Context context, StandardAnalyseContainerConfig containerConfig) {
        // Paired with the iEnd calls in the load success and load error handlers.
        ConsumeUtils.iStart("core_analyse");
        if (containerConfig == null) {
            // A null config is logged and no screen starts.
            ExpLog.e("PeriodAnalyseContainerActivity#launch()", "analyseContainerConfig is null.");
        } else {
            ExpLog.d(TAG, containerConfig.toString());
            Intent intent = new Intent(context, StandardAnalyseContainerActivity.class);
            Bundle bundle = new Bundle();
            // The config travels as Serializable, so every field it carries must be serializable.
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
        initView();
        // The view must be looked up first, because start calls setLoadingIndicator right away.
        initPresenter();
    }

    private void initView() {
        mViewLoadingAndTip = findView(R.id.view_loading_and_tip);
    }

    private void initPresenter() {
        // mContainerConfig must already be restored here; the presenter reads it when it builds
        // the player config.
        mPresenter = new StandardAnalyseContainerPresenter(this, ExpDataLayerHelper.INSTANCE.getDataLayer(), mContainerConfig, SchedulerProvider.getInstance());
        mPresenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            // Clears the presenter's subscriptions each time the screen stops.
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
        // After a first success, a restarted screen keeps its fragments and does not reload.
        if (mPresenter != null && mIsFirstLoad) {
            mPresenter.start();
        }
    }

    @Override
    public void showTitleBarFragment() {
        Fragment fragment = new AnalyseTitleBarFragment();
        this.addFragment(fragment, R.id.fl_title_bar);
    }

    @Override
    public void showPaperPlayerFragment(ExpCoreConfig expCoreConfig) {
        mExpCoreConfig = expCoreConfig;
        Fragment fragment = PaperPlayerFragment.newInstance(expCoreConfig);
        this.addFragment(fragment, R.id.fl_paper_player);
    }

    private void addFragment(Fragment fragment, @IdRes int containerViewId) {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace means that calling start again swaps in fresh fragments instead of stacking new
        // ones over the old.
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
        // A null throwable still shows the error view, with a null message.
        String errorMessage = e == null ? null : e.getMessage();

        mViewLoadingAndTip.showError(ExceptionUtils.transformExceptionType(e), errorMessage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns start, which shows loading and replaces both fragments.
                StandardAnalyseContainerActivity.this.mPresenter.start();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean reval;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is fully handled here and never reaches the default key handling.
            this.handleBackPressed();
            reval = true;
        } else {
            reval = super.onKeyDown(keyCode, event);
        }
        return reval;
    }

    @ReceiveEvents(
            name = {"ele.exp.core.ON_BACK_PRESS"}
    )
    private void handleBackPressed() {
        // Also reached through the ON_BACK_PRESS bus event, not only the back key.
        this.finish();
    }

    @ReceiveEvents(
            name = {"ele.exp.core.ON_PAPER_PLAYER_LOAD_SUCCESS"}
    )
    private void onPaperPlayerLoadSuccess() {
        ConsumeUtils.iEnd("core_analyse");
        // The answer card opens only on the first successful load, and only when the config asks
        // for it.
        if (mIsFirstLoad && mContainerConfig.isShowAnswerCard()) {
            AnswerCardDialogFragment.showDialog(getSupportFragmentManager(), ExpCacheManager.getInstance().getProblemContext(), 0, false);
        }
        this.setLoadingIndicator(false);
        mIsFirstLoad = false;
        // Posts the position that the config's located question maps to, for the analysis title
        // bar.
        EventBus.postEvent("ele.exp.core.ON_SHOW_ANALYSE_TITLE_BAR", ExpPaperManager.findLocationPosition(mExpCoreConfig.getLocationQuestionId()));
    }

    @ReceiveEvents(
            name = {"ele.exp.core.ON_PAPER_PLAYER_LOAD_ERROR"}
    )
    private void onPaperPlayerLoadError(ProblemErrorEntry errorEntry) {
        ConsumeUtils.iEnd("core_analyse");
        Throwable e = null;
        // A null entry gives a null throwable, which showErrorIndicator handles.
        if (null != errorEntry) {
            e = errorEntry.getThrowable();
        }
        showErrorIndicator(e);
    }
}
