/*
 * Shows the confirmation dialog for a submission the user starts. The static show method hands
 * DialogUtils a builder that creates the fragment with the problem context and config stored as
 * serializable arguments. initView fills in the title and a body that counts the unanswered
 * questions. Cancel only dismisses the dialog. Confirm records analytics and asks the presenter to
 * submit with isAutoSubmit false, and the presenter later calls onSubmitSuccess, which passes the
 * returned exam to submitSuccessAndExit.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.submit;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureModuleType;
import com.nd.hy.android.e.exam.center.main.utils.DataAnalysisUtil;
import com.nd.ele.android.measure.problem.utils.ExamAnalyticsUtil;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * 手动提交对话框
 */
public class ManualSubmitDialogFragment extends BaseSubmitDialogFragment {

    public static final String TAG = "ManualSubmitDialogFragment";

    /**
     * Creation is deferred to the builder, which DialogUtils receives together with TAG as the
     * fragment tag; the builder captures the arguments, so they are final.
     */
    public static void show(FragmentManager fragmentManager, final ProblemContext problemContext, final MeasureProblemConfig config) {
        DialogUtils.safeShowDialogFragment(fragmentManager, new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                return ManualSubmitDialogFragment.newInstance(problemContext, config);
            }
        }, TAG);
    }

    private static DialogFragment newInstance(ProblemContext problemContext, MeasureProblemConfig config) {
        return FragmentBuilder.create(new ManualSubmitDialogFragment())
                .putSerializable("PROBLEM_CONTEXT", problemContext)
                .putSerializable("MEASURE_PROBLEM_CONFIG", config)
                .build();
    }

    @Override
    protected void initView() {
        super.initView();
        mTvConfirmTitle.setText(R.string.hyee_submit);
        mTvConfirmContent.setText(getContent());
        mTvConfirmCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTvConfirmSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics fire before the submit call, so completion is recorded even if the
                // submission later fails. The extra exam-done event is sent only when the module
                // type counts as an exam.
                ExamAnalyticsUtil.completed(mMeasureProblemConfig.getExamId());
                mPresenter.submitAnswerAndPaper(false);
                if (MeasureModuleType.isExam(mMeasureProblemConfig.getMeasureModuleType())) {
                    DataAnalysisUtil.onAnalyticsEvent(getActivity(), "ele2_exam_done");
                }
            }
        });
    }

    @Override
    public void onSubmitSuccess(UserExam userExam) {
        submitSuccessAndExit(userExam);
    }

    /**
     * Builds the body text from the quiz counts. With 10 quizzes and 7 done, undoCount is 3 and
     * the formatted message has that number coloured. When undoCount is zero or negative, the
     * plain all-done message is used instead.
     */
    private SpannableString getContent() {
        int totalCount = mProblemContext.getQuizTotalCount();
        int doneCount = mProblemContext.getDoneCount();
        int undoCount = totalCount - doneCount;
        SpannableString str;
        if (undoCount > 0) {
            String desc = AppContextUtil.getString(R.string.hyee_submit_done, undoCount);
            str = new SpannableString(desc);
            // The span start is where %1$d sits in the raw template. This matches the number's
            // position in the formatted text because the characters before the placeholder are
            // copied unchanged. The span length is the digit count, so an undoCount of 12 colours
            // two characters.
            int startPosition = AppContextUtil.getString(R.string.hyee_submit_done).indexOf("%1$d");
            str.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.hyee_undo_count)),
                    startPosition, startPosition + String.valueOf(undoCount).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            str = new SpannableString(AppContextUtil.getString(R.string.hyee_submit_all_done));
        }
        return str;
    }

}
