package com.nd.hy.android.elearning.mystudy.view.center;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.elearning.mystudy.view.base.BaseSingleFragmentActivity;

/**
 * All my courses (required, not started, learning, finished, enrolments), opened from the study
 * center's "more".
 */
public class EleStudyAllActivity extends BaseSingleFragmentActivity<EleStudyAllFragment> {

    @Override
    protected EleStudyAllFragment onCreateFragment() {
        return new EleStudyAllFragment();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, EleStudyAllActivity.class));
    }
}
