/*
 * Single-fragment activity that hosts an ExerciseFragment, with a static launcher that passes the
 * course id and title as intent extras.
 */
package com.nd.ele.exercise.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.sdp.imapp.fix.Hack;

public class ExerciseActivity extends BaseEleSingleFragmentActivity<ExerciseFragment> {

    public ExerciseActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected ExerciseFragment onCreateFragment() {
        return ExerciseFragment.newInstance();
    }

    public static void startActivity(Context context, String courseId, String courseTitle) {
        Intent intent = new Intent(context, ExerciseActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start it from a non-Activity Context such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle bundle = new Bundle();
        // Both values travel under the fixed keys "course_id" and "course_title", which any reader
        // of these extras must match exactly.
        bundle.putString("course_id", courseId);
        bundle.putString("course_title", courseTitle);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyActivityPageDelegate(this, this, "ele_exercise");
    }
}
