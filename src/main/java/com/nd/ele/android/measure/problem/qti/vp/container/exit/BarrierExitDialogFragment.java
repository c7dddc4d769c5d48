/*
 * Dialog shown when leaving a barrier exam. It states how many quizzes are still undone and offers
 * quit or continue. show() builds it through DialogUtils, passing the context and config as
 * serializable arguments under the same keys the Restore fields use. afterCreate then fills the
 * confirm part of the layout. Quitting sends a finish event with 1 and finishes the activity;
 * continuing records exit analytics and dismisses only the dialog.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.exit;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.base.BasePbmDialogFragment;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.manager.ExamResultManager;
import com.nd.ele.android.measure.problem.utils.ExamAnalyticsUtil;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * 障碍退出界面
 */
public class BarrierExitDialogFragment extends BasePbmDialogFragment {
    /**
     * Fragment tag that show() passes to DialogUtils.
     */
    public static final String TAG = "BarrierExitDialogFragment";
    @Restore("MEASURE_PROBLEM_CONFIG")
    protected MeasureProblemConfig mMeasureProblemConfig;
    @Restore("PROBLEM_CONTEXT")
    protected ProblemContext mProblemContext;


    protected LinearLayout mLlConfirm;
    protected TextView mTvConfirmTitle;
    protected TextView mTvConfirmContent;
    protected TextView mTvConfirmCancel;
    protected TextView mTvConfirmSure;


    /**
     * The builder lets DialogUtils create the fragment itself only when it goes on to show it
     * under TAG.
     */
    public static void show(FragmentManager fragmentManager, final ProblemContext problemContext, final MeasureProblemConfig config) {
        DialogUtils.safeShowDialogFragment(fragmentManager, new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                return newInstance(problemContext, config);
            }
        }, TAG);
    }

    /**
     * 创建实例
     */
    private static DialogFragment newInstance(ProblemContext problemContext, MeasureProblemConfig config) {
        return (DialogFragment) FragmentBuilder.create(new BarrierExitDialogFragment())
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
        // The layout also holds a loading part, which this dialog never uses; only the confirm
        // views are looked up.
        return R.layout.hyee_dialog_fragment_loading_and_confirm;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        initView();
    }

    protected void initView() {
        mLlConfirm = (LinearLayout) findView(R.id.ll_confirm);
        mTvConfirmTitle = (TextView) findView(R.id.tv_confirm_title);
        mTvConfirmContent = (TextView) findView(R.id.tv_confirm_content);
        mTvConfirmCancel = (TextView) findView(R.id.tv_confirm_cancel);
        mTvConfirmSure = (TextView) findView(R.id.tv_confirm_sure);

        mTvConfirmTitle.setText(R.string.hyee_exit_barrier_title);
        mTvConfirmContent.setText(getExitContent());
        mTvConfirmCancel.setText(R.string.hyee_quit);
        mTvConfirmSure.setText(R.string.hyee_continue_response);


        mTvConfirmCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quitting always sends the finish event before finishing the hosting activity.
                ExamResultManager.sendMeasureFinishSdpEvent(getActivity(), 1);
                getActivity().finish();
            }
        });

        mTvConfirmSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continuing keeps the user in the exam; it records exit analytics and closes only
                // this dialog.
                ExamAnalyticsUtil.exit(mMeasureProblemConfig.getExamId());
                dismiss();
            }
        });
    }

    /**
     * 获取退出提示内容
     */
    private SpannableString getExitContent() {
        // The undone count is the total minus the done count; for example, 20 total with 8 done
        // gives 12.
        int questionTotalCount = mProblemContext.getQuizTotalCount();
        int questionDoneCount = mProblemContext.getDoneCount();
        int unDoneCount = questionTotalCount - questionDoneCount;
        SpannableString spannableString;
        if (unDoneCount > 0) {
            String content = AppContextUtil.getString(R.string.hyee_exit_barrier_undo_tip, unDoneCount);
            String target = AppContextUtil.getString(R.string.hyee_exit_barrier_undo_tip);
            // The unformatted template locates the placeholder. The text before it is the same in
            // both strings, so the index also holds in the formatted content.
            int start = target.indexOf("%1$d");
            spannableString = new SpannableString(content);
            // Colours exactly the digits of the count. If the placeholder starts at index 3 and
            // the count is 12, characters 3 to 4 are coloured (end 5, exclusive).
            spannableString.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.hyee_undo_count)), start, start + String.valueOf(unDoneCount).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            // With nothing left undone, or more done than total, the plain exit tip is shown
            // uncoloured.
            spannableString = new SpannableString(AppContextUtil.getString(R.string.hyee_exercise_exit_tip));
        }

        return spannableString;
    }

}
