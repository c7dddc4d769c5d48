package com.nd.hy.android.e.exam.center.main.view.result.exercise;

import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.exam.center.data.model.UserExam;
import com.nd.hy.android.e.exam.center.main.common.config.ResultConfig;
import com.nd.hy.android.e.exam.center.main.view.base.schedulers.SchedulerProvider;
import com.nd.hy.android.e.exam.center.main.view.result.base.BaseGeneralResultFragment;
import com.nd.hy.android.e.exam.center.main.view.result.base.BaseResultPresenter;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * The result of an exercise: its score and time; an exercise is not passed or failed.
 */
public class ExerciseResultFragment extends BaseGeneralResultFragment {

    public static ExerciseResultFragment newInstance(ResultConfig resultConfig) {
        return FragmentBuilder.create(new ExerciseResultFragment())
                .putSerializable("RESULT_CONFIG", resultConfig)
                .build();
    }

    @Override
    protected BaseResultPresenter getResultPresenter() {
        return new ExerciseResultPresenter(getDataLayer().getExamCenterService(), this, SchedulerProvider.getInstance(), mResultConfig);
    }

    @Override
    protected void showPassStatus(UserExam currentUserExam) {
        View passStatus = findView(R.id.tv_exam_result_pass_status);
        passStatus.setVisibility(View.GONE);
        mTvSubPassStatus.setVisibility(View.GONE);
    }
}
