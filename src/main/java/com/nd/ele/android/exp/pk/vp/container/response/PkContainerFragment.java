/*
 * Runs the PK answering screen. After creation it shows an exit-only title bar and starts a
 * presenter, which calls back through the view methods to show the paper player, the PK title bar,
 * the loading and error tips and the ready-go dialog. Bus events link it to the paper player. A
 * load-success event marks the paper as loaded and asks the presenter for the title bar and
 * ready-go. Back presses submit once the paper is loaded and close the activity before that. A
 * submit-success event opens a result page and finishes the activity.
 */
package com.nd.ele.android.exp.pk.vp.container.response;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.core.base.BaseCoreFragment;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.paper.PaperPlayerFragment;
import com.nd.ele.android.exp.core.provider.ExpExtraEventProvider;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.ele.android.exp.pk.common.helper.PkGoPageHelper;
import com.nd.ele.android.exp.pk.vp.container.ready.PkReadyGoDialogFragment;
import com.nd.ele.android.exp.pk.vp.container.title.PkExitTitleBarFragment;
import com.nd.ele.android.exp.pk.vp.container.title.PkTitleBarConfig;
import com.nd.ele.android.exp.pk.vp.container.title.PkTitleBarFragment;
import com.nd.ele.android.exp.pk.vp.result.answer.PkAnswerResultActivity;
import com.nd.ele.android.exp.pk.vp.result.answer.PkAnswerResultConfig;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.sdp.imapp.fix.Hack;

public class PkContainerFragment extends BaseCoreFragment implements PkContainerContract.View {

    public static final String TAG = "PkContainerFragment";

    /**
     * Filled from the "pk_container_config" argument set by newInstance. The isPkChallenge and
     * getName calls below assume it is non-null.
     */
    @Restore("pk_container_config")
    private PkContainerConfig mPkContainerConfig;
    /**
     * Set only by the load-success event and never cleared. It decides whether back means manual
     * submit or plain exit.
     */
    private boolean mPaperPlayerLoadFinish;

    private LoadingAndTipView mViewLoadingAndTip;

    private PkContainerContract.Presenter mPresenter;

    public PkContainerFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static PkContainerFragment newInstance(PkContainerConfig pkContainerConfig) {
        return FragmentBuilder.create(new PkContainerFragment())
                .putSerializable("pk_container_config", pkContainerConfig)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_pk_fragment_container;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The exit title bar is added before the presenter starts, so a bar is present during
        // loading. showPkTitleBarFragment later replaces it in the same fl_title_bar container.
        mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
        showCommonTitleBarFragment();
        initPresenter();
    }

    private void initPresenter() {
        // The presenter receives this view, the shared data layer, the config and the schedulers.
        // start() then drives the rest of the view callbacks.
        mPresenter = new PkContainerPresenter(this, ExpDataLayerHelper.INSTANCE.getDataLayer(),
                mPkContainerConfig, SchedulerProvider.getInstance());
        mPresenter.start();
    }

    private void showCommonTitleBarFragment() {
        Fragment fragment = new PkExitTitleBarFragment();
        addFragment(fragment, R.id.fl_title_bar);
    }

    @Override
    public void showPkTitleBarFragment(PkTitleBarConfig pkTitleBarConfig) {
        Fragment fragment = PkTitleBarFragment.newInstance(pkTitleBarConfig);
        addFragment(fragment, R.id.fl_title_bar);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Guards against a stop before afterCreate has created the presenter. unSubscribe stops
        // its pending work while the fragment is not visible.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServerTimeUtils.onDestroy();
    }

    @Override
    public void showPaperPlayerFragment(ExpCoreConfig expCoreConfig) {
        Fragment fragment = PaperPlayerFragment.newInstance(expCoreConfig);
        addFragment(fragment, R.id.fl_paper_player);
    }

    @Override
    public void showReadyGoDialog(final String userPaperAnswerId) {
        //pk 挑战才显示ready go
        if (mPkContainerConfig.isPkChallenge()) {
            // Shown under the fixed tag "PkReadyGoDialogFragment". The builder creates the dialog,
            // carrying only the answer id, when DialogUtils asks for it.
            DialogUtils.safeShowDialogFragment(getFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public DialogFragment build() {
                    return PkReadyGoDialogFragment.newInstance(userPaperAnswerId);
                }
            }, "PkReadyGoDialogFragment");
        }
    }

    /**
     * Uses the activity's fragment manager with replace, so each call swaps out whatever the
     * container held. This lets the PK bar and the exit bar take turns in fl_title_bar.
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

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    @Override
    public void showErrorIndicator(int msgId) {
        showErrorIndicator(getString(msgId));
    }


    @Override
    public void showErrorIndicator(String msg) {
        mViewLoadingAndTip.showTipView(R.drawable.ele_exp_core_ic_empty_or_error, msg);
    }


    @ReceiveEvents(name = "ele.exp.core.ON_PAPER_PLAYER_LOAD_SUCCESS")
    private void onPaperPlayerLoadFinish(StartAnswerInfo startAnswerInfo) {
        // The flag is set before the presenter call, so a back press from this point on submits
        // instead of closing.
        mPaperPlayerLoadFinish = true;
        setLoadingIndicator(false);
        mPresenter.showTitleBarAndReadyGo(startAnswerInfo);
    }


    @ReceiveEvents(name = "ele.exp.core.START_REMOTE_TIMER_FAIL")
    private void startRemoteTimerFail(Throwable throwable) {
        // On timer failure the exit-only bar replaces any PK bar. The tip shows the throwable's
        // message, or the generic unknown-error string when the throwable is null.
        showCommonTitleBarFragment();
        showErrorIndicator(throwable == null ? getString(R.string.ele_exp_data_unknown_error) : throwable.getMessage());
    }

    @ReceiveEvents(name = "ele.exp.core.ON_BACK_PRESS")
    private void onBackPressed() {
        // After loading, back requests a manual submit. The activity then closes through
        // onSubmitSuccess rather than here.
        if (mPaperPlayerLoadFinish) {
            ExpExtraEventProvider.postManualSubmit();
        } else {
            getActivity().finish();
        }
    }

    @ReceiveEvents(name = "ele.exp.core.ON_SUBMIT_SUCCESS")
    private void onSubmitSuccess(UserPaperAnswer userPaperAnswer) {
        // Stays 0 for a null answer. Otherwise the latest answer time is used, falling back to the
        // submit time when it parses to 0 or less. For example, a latest time parsed as 0 and a
        // submit time parsed as 1500 give "1500". If both are invalid, "0" is passed on.
        long userLatestAnswerTime = 0;
        if (userPaperAnswer != null) {
            userLatestAnswerTime = TimeUtils.formatLong(userPaperAnswer.getLatestAnswerTime());
            if (userLatestAnswerTime <= 0) {
                ExpLog.w(TAG, "userLatestAnswerTime <= 0 invalid.use submit time replace.");
                userLatestAnswerTime = TimeUtils.formatLong(userPaperAnswer.getSubmitTime());
            }
        }

        // A challenge opens the PK result page by record id. Otherwise PkAnswerResultActivity is
        // launched with the answer id, name and first-answer flag from the config.
        if (mPkContainerConfig.isPkChallenge()) {
            PkGoPageHelper.goPagePkResult(getContext(), mPresenter.getPkRecordId(),
                    String.valueOf(userLatestAnswerTime));
        } else {
            PkAnswerResultActivity.launch(getContext(), new PkAnswerResultConfig.Builder()
                    .setPkAnswerId(mPresenter.getPkAnswerId())
                    .setUserLatestAnswerTime(String.valueOf(userLatestAnswerTime))
                    .setName(mPkContainerConfig.getName())
                    .setFirstAnswer(mPkContainerConfig.isFirstAnswer())
                    .build());
        }
        // Finishes in both branches, so the answering screen is not left under the result page.
        getActivity().finish();
    }

}
