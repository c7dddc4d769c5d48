/*
 * Shows the pass or fail result of a finished exam on top of the shared result screen from
 * BaseGeneralResultFragment. newInstance puts the ResultConfig into the fragment arguments.
 * initView first runs the base setup and then finds the extra status label. getResultPresenter
 * hands that config, the exam service and this fragment as the view to an ExamResultPresenter.
 * showPassStatus compares the score with the pass mark and styles two labels the same way.
 */
package com.nd.hy.android.e.exam.center.main.view.result.exam;

import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.exam.center.data.model.UserExam;
import com.nd.hy.android.e.exam.center.data.model.UserExamData;
import com.nd.hy.android.e.exam.center.main.common.config.ResultConfig;
import com.nd.hy.android.e.exam.center.main.view.base.schedulers.SchedulerProvider;
import com.nd.hy.android.e.exam.center.main.view.result.base.BaseGeneralResultFragment;
import com.nd.hy.android.e.exam.center.main.view.result.base.BaseResultPresenter;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Description：考试结果页面
 */
public class ExamResultFragment extends BaseGeneralResultFragment {

    private TextView mTvPassStatus;

    public ExamResultFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The config is stored under the "RESULT_CONFIG" key, which is the same key
     * CustomExamResultFragment uses.
     */
    public static ExamResultFragment newInstance(ResultConfig resultConfig) {
        return FragmentBuilder.create(new ExamResultFragment())
                .putSerializable("RESULT_CONFIG", resultConfig)
                .build();
    }

    @Override
    protected void initView() {
        // The base views are set up first, and only then is this layout's own status label looked
        // up.
        super.initView();
        mTvPassStatus = (TextView) findView(R.id.tv_exam_result_pass_status);
    }

    @Override
    protected BaseResultPresenter getResultPresenter() {
        return new ExamResultPresenter(getDataLayer().getExamCenterService(), this, SchedulerProvider.getInstance(), mResultConfig);
    }

    /**
     * Both mTvPassStatus and the inherited mTvSubPassStatus get the same text and background, so
     * the two labels always show the same state.
     */
    @Override
    protected void showPassStatus(UserExam currentUserExam) {
        UserExamData userExamData = currentUserExam.getUserExamData();

        // A score equal to the pass mark counts as a pass: with a score of 60 and a passing score
        // of 60 the first branch runs.
        if (userExamData.getScore() >= currentUserExam.getPassingScore()) { // 通过
            mTvPassStatus.setText(R.string.hyeec_exam_pass);
            mTvPassStatus.setBackgroundResource(R.drawable.hyeec_ic_exam_passed);

            mTvSubPassStatus.setText(R.string.hyeec_exam_pass);
            mTvSubPassStatus.setBackgroundResource(R.drawable.hyeec_ic_exam_passed);

        } else { // 未通过
            mTvPassStatus.setText(R.string.hyeec_exam_fail);
            mTvPassStatus.setBackgroundResource(R.drawable.hyeec_ic_exam_failed);

            mTvSubPassStatus.setText(R.string.hyeec_exam_fail);
            mTvSubPassStatus.setBackgroundResource(R.drawable.hyeec_ic_exam_failed);
        }
    }
}
