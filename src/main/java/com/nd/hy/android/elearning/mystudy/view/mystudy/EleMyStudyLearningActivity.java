/*
 * Hosts a single EleStudyMineLearningFragment created through newInstance with true, false and
 * StudyStatus.LEARNING. start launches the activity with an intent that carries no extras, so the
 * fragment's settings come only from onCreateFragment.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.elearning.mystudy.config.StudyStatus;
import com.nd.hy.android.elearning.mystudy.view.base.BaseSingleFragmentActivity;

/**
 * 学习中 Activity
 */

public class EleMyStudyLearningActivity extends BaseSingleFragmentActivity<EleStudyMineLearningFragment> {

    @Override
    protected EleStudyMineLearningFragment onCreateFragment() {
        return EleStudyMineLearningFragment.newInstance(true, false, StudyStatus.LEARNING);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, EleMyStudyLearningActivity.class);
        context.startActivity(starter);
    }
}
