/*
 * Single-fragment host for StartExerciseFragment. startActivity stores the StartExerciseParam
 * under "start_exercise_param", the same key the fragment reads back from its activity's intent,
 * so the two keys must stay identical.
 */
package com.nd.ele.exercise.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.ele.exercise.model.StartExerciseParam;

/**
 *
 * 开始答题设置界面
 *
 */
public class StartExerciseActivity extends BaseEleSingleFragmentActivity<StartExerciseFragment> {

    /**
     * 启动开始答题设置界面
     *
     * @param context
     */
    public static void startActivity(Context context, StartExerciseParam startExerciseParam) {
        Intent intent = new Intent(context, StartExerciseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("start_exercise_param", startExerciseParam);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * Left empty; all setup happens in the fragment's own afterCreate.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected StartExerciseFragment onCreateFragment() {
        return StartExerciseFragment.newInstance();
    }

}
