package com.nd.hy.android.e.exam.center.main.view.prepare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.main.common.config.PrepareConfig;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureModuleType;
import com.nd.hy.android.e.exam.center.main.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.e.exam.center.main.view.prepare.base.BasePrepareFragment;
import com.nd.hy.android.e.exam.center.main.view.prepare.competition.CompetitionPrepareFragment;
import com.nd.hy.android.e.exam.center.main.view.prepare.exam.ExamPrepareFragment;
import com.nd.hy.android.e.exam.center.main.view.prepare.exercise.ExercisePrepareFragment;

/**
 * The prepare page of a measure, holding the prepare fragment of its kind: an exercise's, a
 * competition's, or else an exam's.
 */
public class MeasurePrepareActivity extends BaseSingleFragmentActivity<BasePrepareFragment> {

    @Restore("MEASURE_MODEL_TYPE")
    private MeasureModuleType mMeasureModuleType;

    @Restore("PREPARE_CONFIG")
    private PrepareConfig mPrepareConfig;

    public static void launchExam(Context context, PrepareConfig prepareConfig) {
        launch(context, MeasureModuleType.EXAM, prepareConfig);
    }

    public static void launchExercise(Context context, PrepareConfig prepareConfig) {
        launch(context, MeasureModuleType.EXERCISE, prepareConfig);
    }

    public static void launchCompetition(Context context, PrepareConfig prepareConfig) {
        launch(context, MeasureModuleType.COMPETITION, prepareConfig);
    }

    public static void launch(Context context, MeasureModuleType measureModuleType, PrepareConfig prepareConfig) {
        if (prepareConfig == null || TextUtils.isEmpty(prepareConfig.getExamId())) {
            Ln.e("examId is null.");
            return;
        }
        Intent intent = new Intent(context, MeasurePrepareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MEASURE_MODEL_TYPE", measureModuleType);
        bundle.putSerializable("PREPARE_CONFIG", prepareConfig);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected BasePrepareFragment onCreateFragment() {
        if (mMeasureModuleType == MeasureModuleType.EXERCISE) {
            return ExercisePrepareFragment.newInstance(mPrepareConfig);
        } else if (mMeasureModuleType == MeasureModuleType.COMPETITION) {
            return CompetitionPrepareFragment.newInstance(mPrepareConfig);
        }
        return ExamPrepareFragment.newInstance(mPrepareConfig);
    }
}
