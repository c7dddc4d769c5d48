/*
 * Submits as soon as the dialog is created, with no user confirmation. afterCreate starts the
 * presenter's submission. initView hides the cancel button and the confirm row and shows the
 * loading area of the loading-and-confirm layout. On success, the exam id from the returned result
 * goes to analytics before submitSuccessAndExit runs.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.submit;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.utils.ExamAnalyticsUtil;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * 无需手动确认即提交的对话框
 */
public class NoConfirmSubmitDialogFragment extends BaseSubmitDialogFragment {

    public static final String TAG = "NoConfirmSubmitDialogFragment";

    public static void show(FragmentManager fragmentManager, final ProblemContext problemContext, final MeasureProblemConfig config) {
        DialogUtils.safeShowDialogFragment(fragmentManager, new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                return NoConfirmSubmitDialogFragment.newInstance(problemContext, config);
            }
        }, TAG);
    }

    private static DialogFragment newInstance(ProblemContext problemContext, MeasureProblemConfig config) {
        return FragmentBuilder.create(new NoConfirmSubmitDialogFragment())
                .putSerializable("PROBLEM_CONTEXT", problemContext)
                .putSerializable("MEASURE_PROBLEM_CONFIG", config)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_dialog_fragment_loading_and_confirm;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // mPresenter is used right after the base call, so the submit must stay after it.
        // isAutoSubmit is false here even though this dialog asks for no confirmation.
        super.afterCreate(savedInstanceState);
        mPresenter.submitAnswerAndPaper(false);
    }

    @Override
    protected void initView() {
        super.initView();
        mTvConfirmTitle.setText(R.string.hyee_auto_submit);
        mTvConfirmContent.setText(R.string.hyee_auto_submit_success);
        mTvConfirmCancel.setVisibility(View.GONE);
        mLlConfirm.setVisibility(View.GONE);
        mRlLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSubmitSuccess(UserExam userExam) {
        // Unlike the manual dialog, analytics are sent only after the server has returned a
        // result, using the exam id that result carries.
        ExamAnalyticsUtil.completed(userExam.getExamId());
        submitSuccessAndExit(userExam);
    }
}
