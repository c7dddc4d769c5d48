/*
 * Hosts the report fragment on its own screen. The static starter puts a `SmartResultParam` under
 * the key `request_report_param` for the fragment to read.
 */
package com.nd.ele.exercise.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.ele.exercise.model.SmartResultParam;

public class ExerciseReportActivity extends BaseEleSingleFragmentActivity<ExerciseReportFragment> {

    public static void startActivity(Context context,SmartResultParam param){
        Intent intent=new Intent(context,ExerciseReportActivity.class);
        // Needed because `context` may not be an activity, and starting an activity from a
        // non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle=new Bundle();
        bundle.putSerializable("request_report_param",param);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected ExerciseReportFragment onCreateFragment() {
        return ExerciseReportFragment.newInstance();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
