/*
 * Hosts ExerciseResultFragment as the single fragment of an activity, and startActivity packs a
 * RequestResultParam into the intent under "request_result_param" for that fragment to read.
 */
package com.nd.ele.exercise.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.ele.exercise.model.RequestResultParam;

public class ExerciseResultActivity extends BaseEleSingleFragmentActivity<ExerciseResultFragment> {

    public static void startActivity(Context context, RequestResultParam requestResultParam) {
        Intent intent = new Intent(context, ExerciseResultActivity.class);
        // FLAG_ACTIVITY_NEW_TASK allows startActivity to be called with a context that is not an
        // Activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle bundle = new Bundle();
        bundle.putSerializable("request_result_param", requestResultParam);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected ExerciseResultFragment onCreateFragment() {
        return ExerciseResultFragment.newInstance();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
