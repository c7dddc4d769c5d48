package com.nd.hy.android.elearning.mystudy.view.exam;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.elearning.mystudy.view.base.BaseSingleFragmentActivity;

/**
 * 考试中心: the user's exams.
 */
public class EleMyStudyExamCenterActivity extends BaseSingleFragmentActivity<EleMyStudyExamCenterFragment> {

    public static void start(Context context) {
        Intent intent = new Intent(context, EleMyStudyExamCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected EleMyStudyExamCenterFragment onCreateFragment() {
        return EleMyStudyExamCenterFragment.newInstance();
    }
}
