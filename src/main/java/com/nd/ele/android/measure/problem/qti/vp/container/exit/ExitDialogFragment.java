/*
 * Confirmation dialog for leaving a quiz. Its text depends on whether time remains and on the
 * module type. Confirming hands control to ExitPresenter, which may switch the dialog to a loading
 * state while pending answers are saved; success and failure both finish the activity. The
 * presenter is created before the views in afterCreate and unsubscribed in onDetach.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.exit;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.base.BasePbmDialogFragment;
import com.nd.ele.android.schedulers.SchedulerProvider;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureModuleType;
import com.nd.ele.android.measure.problem.manager.ExamResultManager;
import com.nd.ele.android.measure.problem.utils.ExamAnalyticsUtil;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;

/**
 * 退出Dialog
 */
public class ExitDialogFragment extends BasePbmDialogFragment implements ExitContract.View {
    @Restore("MEASURE_PROBLEM_CONFIG")
    protected MeasureProblemConfig mMeasureProblemConfig;
    @Restore("PROBLEM_CONTEXT")
    protected ProblemContext mProblemContext;
    protected ExitContract.Presenter mPresenter;

    protected LinearLayout mLlConfirm;
    protected TextView mTvConfirmTitle;
    protected TextView mTvConfirmContent;
    protected TextView mTvConfirmCancel;
    protected TextView mTvConfirmSure;
    protected RelativeLayout mRlLoading;
    protected TextView mTvLoadingContent;


    /**
     * 创建实例
     */
    public static DialogFragment newInstance(ProblemContext problemContext, MeasureProblemConfig config) {
        return (DialogFragment) FragmentBuilder.create(new ExitDialogFragment())
                .putSerializable("PROBLEM_CONTEXT", problemContext)
                .putSerializable("MEASURE_PROBLEM_CONFIG", config)
                .build();
    }

    /**
     * 获取当前视图资源Id
     *
     * @return 视图资源Id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.hyee_dialog_fragment_loading_and_confirm;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // The presenter must exist before initView wires the confirm click that calls it.
        initPresenter();
        initView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the subscriptions stops a pending save from calling back into this fragment
        // after it is detached.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    private void initPresenter() {
        mPresenter = new ExitPresenter(this, SchedulerProvider.getInstance(), mProblemContext, mMeasureProblemConfig);
    }

    protected void initView() {
        mLlConfirm = (LinearLayout) findView(R.id.ll_confirm);
        mTvConfirmTitle = (TextView) findView(R.id.tv_confirm_title);
        mTvConfirmContent = (TextView) findView(R.id.tv_confirm_content);
        mTvConfirmCancel = (TextView) findView(R.id.tv_confirm_cancel);
        mTvConfirmSure = (TextView) findView(R.id.tv_confirm_sure);
        mRlLoading = (RelativeLayout) findView(R.id.rl_loading);
        mTvLoadingContent = (TextView) findView(R.id.tv_loading_content);

        mTvConfirmTitle.setText(R.string.hyee_exit);
        // The exam tip is used only when the finish time is still ahead and the module is not an
        // exercise; every other case uses the exercise tip.
        mTvConfirmContent.setText(isShowTimer() && !MeasureModuleType.isExercise(mMeasureProblemConfig.getMeasureModuleType()) ? R.string.hyee_exam_exit_tip : R.string.hyee_exercise_exit_tip);

        mTvConfirmCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; nothing is saved and the user stays in the quiz.
                dismiss();
            }
        });

        mTvConfirmSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamAnalyticsUtil.exit(mMeasureProblemConfig.getExamId());
                // The presenter either reports success at once or starts saving; both paths end in
                // exit().
                mPresenter.start();
            }
        });
    }

    /**
     * Whole seconds left until the user's finish time. For example, 1500 ms left gives 1 and
     * returns true; 999 ms gives 0 and returns false. A finish time already passed gives a
     * negative value and also returns false.
     */
    private boolean isShowTimer() {
        final long serverTimeMillis = ServerTimeUtils.getServerTimeMillis();
        final long finishTime = mMeasureProblemConfig.getUserFinishTime();
        final long diff = finishTime - serverTimeMillis;
        long countDown = diff / 1000L; // 总秒数
        return countDown > 0;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Showing loading also hides the confirm part. Hiding loading does not bring the confirm
        // part back, because both save results leave the screen anyway.
        if (active) {
            mRlLoading.setVisibility(View.VISIBLE);
            mLlConfirm.setVisibility(View.GONE);
        } else {
            mRlLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoadingContent(int contentId) {
        mTvLoadingContent.setText(contentId);
    }

    @Override
    public void onSaveSuccess() {
        exit();
    }

    @Override
    public void onSaveFail() {
        // A failed save still exits, so answers that could not be saved never keep the user on the
        // screen.
        exit();
    }

    /**
     * Same exit path as quitting from the barrier dialog: finish event with 1, then finish the
     * activity.
     */
    private void exit() {
        ExamResultManager.sendMeasureFinishSdpEvent(getActivity(), 1);
        getActivity().finish();
    }

}
