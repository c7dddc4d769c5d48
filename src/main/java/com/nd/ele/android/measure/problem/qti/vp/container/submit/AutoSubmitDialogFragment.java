/*
 * Submits the answers and the paper as soon as the dialog is created, with no user confirmation,
 * and then offers the result page or a retry. show builds it through newInstance, whose argument
 * keys match the @Restore fields of the base class, so the problem context and config are restored
 * before the presenter is made. The presenter then calls back onSubmitSuccess, onSubmitError or
 * handleRepeatSubmit, and each of these switches the layout from the loading area to the confirm
 * row.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.submit;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureResponseType;
import com.nd.ele.android.measure.problem.manager.ExamResultManager;
import com.nd.ele.android.measure.problem.utils.ExamAnalyticsUtil;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;

public class AutoSubmitDialogFragment extends BaseSubmitDialogFragment {

    public static final String TAG = "AutoSubmitDialogFragment";

    public static void show(FragmentManager fragmentManager, final ProblemContext problemContext, final MeasureProblemConfig config) {
        DialogUtils.safeShowDialogFragment(fragmentManager, new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                return AutoSubmitDialogFragment.newInstance(problemContext, config);
            }
        }, TAG);
    }

    private static DialogFragment newInstance(ProblemContext problemContext, MeasureProblemConfig config) {
        return (DialogFragment) FragmentBuilder.create(new AutoSubmitDialogFragment())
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
        // super runs first, so the presenter and the bound views exist before the submit starts.
        super.afterCreate(savedInstanceState);
        mPresenter.submitAnswerAndPaper(true);
    }

    @Override
    protected void initView() {
        super.initView();
        mTvConfirmTitle.setText(R.string.hyee_auto_submit);
        mTvConfirmContent.setText(R.string.hyee_auto_submit_success);

        // The dialog opens on the loading area with no cancel option; its buttons appear only once
        // a result arrives.
        mTvConfirmCancel.setVisibility(View.GONE);
        mLlConfirm.setVisibility(View.GONE);
        mRlLoading.setVisibility(View.VISIBLE);

        // Pass-barrier exams label the confirm button as a way to view the result.
        if (mMeasureProblemConfig.getMeasureResponseType() == MeasureResponseType.PASS_BARRIER) {
            mTvConfirmSure.setText(R.string.hyee_look_result);
        }
    }

    @Override
    public void handleRepeatSubmit() {
        long serverTime = ServerTimeUtils.getServerTimeMillis();
        long userFinishTime = mMeasureProblemConfig.getUserFinishTime();
        // A repeat submit counts as success once server time has reached the finish time, so the
        // user can go on to the result. Before that point it is shown as a failure, with a retry
        // offered.
        if (serverTime >= userFinishTime) {
            onSubmitSuccess(null);
        } else {
            onSubmitError(AppContextUtil.getString(R.string.hyee_submit_fail));
        }
    }

    @Override
    public void onSubmitSuccess(final UserExam userExam) {
        // The confirm button opens the result page and then closes the activity.
        mLlConfirm.setVisibility(View.VISIBLE);
        mRlLoading.setVisibility(View.GONE);
        mTvConfirmSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a repeated submit passes no result
                if (userExam != null) {
                    ExamAnalyticsUtil.autoCompleted(userExam.getExamId());
                }
                submitSuccessAndExit(userExam);
            }
        });
    }

    @Override
    public void onSubmitError(String msg) {
        // Unlike the base version, which dismisses, this keeps the dialog open: retry submits
        // again, and quit sends the measure-finish event with 1 and closes the activity.
        mRlLoading.setVisibility(View.GONE);
        mTvConfirmCancel.setVisibility(View.VISIBLE);
        mLlConfirm.setVisibility(View.VISIBLE);
        mTvConfirmContent.setText(msg);
        mTvConfirmCancel.setText(R.string.hyee_quit);
        mTvConfirmSure.setText(R.string.hyee_submit_retry);
        mTvConfirmSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.submitAnswerAndPaper(true);
            }
        });
        mTvConfirmCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamResultManager.sendMeasureFinishSdpEvent(getActivity(), 1);
                getActivity().finish();
            }
        });
    }

}
