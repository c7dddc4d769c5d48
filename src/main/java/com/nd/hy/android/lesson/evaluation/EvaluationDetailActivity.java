/*
 * Hosts an EvaluationDetailFragment built from an EvaluationDetailConfig passed in the launch
 * intent. launch puts the config into the extras under EVALUATION_CONFIG, and the @Restore field
 * that reads the same key is what onCreateFragment passes on. The key must therefore stay the same
 * in both places.
 */
package com.nd.hy.android.lesson.evaluation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.lesson.activity.BaseCourseSingleFragmentActivity;

public class EvaluationDetailActivity extends BaseCourseSingleFragmentActivity<EvaluationDetailFragment> {

    private static final String EVALUATION_CONFIG = "evaluation_config";
    @Restore(EVALUATION_CONFIG)
    private EvaluationDetailConfig mEvaluationDetailConfig;

    public static void launch(Context context, EvaluationDetailConfig config) {
        Intent intent = new Intent(context ,EvaluationDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EVALUATION_CONFIG, config);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected EvaluationDetailFragment onCreateFragment() {
        return EvaluationDetailFragment.newInstance(mEvaluationDetailConfig);
    }
}
