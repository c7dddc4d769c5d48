/*
 * Runs the barrier-mode answering screen, a container whose header shows only a timer and the exam
 * name. The static factory puts the config into the fragment arguments, and the presenter is
 * created and started after the base setup. Swiping between questions is disabled, so the question
 * page can only change from code. Each page's body fragment is chosen by whether that position is
 * a courseware object. Back press opens the barrier exit dialog, and the time-out bus event opens
 * the auto-submit dialog unless the no-confirm submit dialog is already showing.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.response;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.base.BasePbmFragment;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiPaperManager;
import com.nd.ele.android.measure.problem.qti.vp.body.response.ResponseBodyBarrierFragment;
import com.nd.ele.android.measure.problem.qti.vp.body.response.ResponseBodyInteractionFragment;
import com.nd.ele.android.measure.problem.qti.vp.container.base.BaseContainerFragment;
import com.nd.ele.android.measure.problem.qti.vp.container.exit.BarrierExitDialogFragment;
import com.nd.ele.android.measure.problem.qti.vp.container.submit.AutoSubmitDialogFragment;
import com.nd.ele.android.exp.core.common.utils.FragmentUtils;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 障碍提交试卷进行页面
 */
public class ResponseContainerBarrierFragment extends BaseContainerFragment {
    /**
     * 时间警示值
     */
    private static final int TIME_WARN_VALUE = 30;
    private TextView mTvTimer;
    private TextView mTvTitle;

    /**
     * The conditional body never runs, because Boolean.FALSE unboxes to false, so this is in
     * effect the public no-argument constructor that Android fragments require.
     */
    public ResponseContainerBarrierFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Use this factory instead of the constructor, so the config travels in the arguments under
     * "MEASURE_PROBLEM_CONFIG" and survives fragment re-creation.
     */
    public static ResponseContainerBarrierFragment newInstance(MeasureProblemConfig value) {
        ResponseContainerBarrierFragment fragment =
                FragmentBuilder.create(new ResponseContainerBarrierFragment())
                        .putSerializable("MEASURE_PROBLEM_CONFIG", value)
                        .build();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_response_container_barrier;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // Runs after super.afterCreate so that the base setup has finished before the presenter
        // starts driving the view.
        initPresenter();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void initView() {
        super.initView();
        mTvTimer = findView(R.id.tv_timer);
        mTvTitle = findView(R.id.tv_title);
        // With paging off, a swipe cannot skip ahead, and moving to another question has to go
        // through code.
        mVpProblem.setPagingEnabled(false);
    }

    @Override
    protected void onBackPressed() {
        // Back never closes the screen directly. The barrier exit dialog receives the shared
        // problem context and config so it can decide what happens next.
        BarrierExitDialogFragment.show(getActivity().getSupportFragmentManager(), mProblemContext,
                mMeasureProblemConfig);
    }

    @Override
    public void showTitleBar(int position) {
        super.showTitleBar(position);
        // Overwrites whatever the base class shows with the exam name from the config.
        mTvTitle.setText(mMeasureProblemConfig.getExamName());
    }

    @Override
    public void showAnswerConflictDialog() {
    }

    @Override
    public void setTimerVisible(boolean visible) {
        mTvTimer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTimerValue(long time, String timeStr) {
        // At or below 30 the timer turns to the warning colour, so 31 keeps the old colour and 30
        // switches it. Nothing here resets the colour, so it stays on the warning colour
        // afterwards.
        if (time <= ResponseContainerBarrierFragment.TIME_WARN_VALUE) {
            mTvTimer.setTextColor(AppContextUtil.getColor(R.color.hyee_header_time_warn));
        }
        mTvTimer.setText(timeStr);
    }

    @Override
    protected BasePbmFragment getBodyFragment(int current, MeasureProblemConfig measureProblemConfig) {
        BasePbmFragment fragment;
        // Courseware positions get the interaction body, and every other position gets the barrier
        // body.
        if (QtiPaperManager.isCourseWareObject(current)) {
            fragment = ResponseBodyInteractionFragment.newInstance(mProblemContext, mMeasureProblemConfig, current);
        } else {
            fragment = ResponseBodyBarrierFragment.newInstance(mProblemContext, measureProblemConfig, current);
        }
        return fragment;
    }

    @ReceiveEvents(name = "ele.measure.problem.EXAM_TIME_OUT")
    @Override
    public void showAutoSubmitDialog() {
        // The event can arrive after the fragment is detached, when getActivity() would return
        // null.
        if (isAdded()) {
            // 防止关闭页面后继续访问FragmentManager
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // If the no-confirm submit dialog is already up, the time-out is only logged, so two
            // submit dialogs never stack.
            if (FragmentUtils.isVisible(fragmentManager, "NoConfirmSubmitDialogFragment")) {
                Ln.e("NoConfirmSubmitDialogFragment is visible");
                return;
            } else {
                AutoSubmitDialogFragment.show(fragmentManager, mProblemContext, mMeasureProblemConfig);
            }
        }
    }

    private void initPresenter() {
        // Gives the presenter this view and the config, and starts it only after assignment, so
        // callbacks during start can reach mPresenter.
        this.mPresenter = new ResponseContainerPresenter(this, mMeasureProblemConfig);
        mPresenter.start();
    }
}
