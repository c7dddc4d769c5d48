/*
 * Hosts a breakpoint exercise fragment built from a BreakExamConfig passed in the launch intent.
 * The screen closes itself when the exercise-finish event arrives.
 */
package com.nd.hy.android.lesson.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.lesson.fragment.BreakExamFragment;
import com.nd.hy.android.lesson.model.BreakExamConfig;

/**
 * 课程习题
 * <p/>
 * Title：课程习题 <br>
 * Description：课程习题 <br>
 */
public class BreakPointExamActivity extends BaseCourseSingleFragmentActivity {
    public static final String CONFIG = "config";
    /**
     * Annotated with the same key that launch uses for the extra. onCreateFragment passes whatever
     * the field holds to the fragment.
     */
    @Restore(CONFIG)
    private BreakExamConfig mConfig;

    public static void launch(Context context, BreakExamConfig config) {
        Intent intent = new Intent(context, BreakPointExamActivity.class);
        // This putExtra call requires BreakExamConfig to be Parcelable or Serializable.
        intent.putExtra(CONFIG, config);
        context.startActivity(intent);
    }

    @Override
    protected Fragment onCreateFragment() {
        return BreakExamFragment.newInstance(mConfig);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @ReceiveEvents(name = "e_lesson_exercise_finish")
    public void refreshResult(Boolean isSuccess) {
        finish();
    }
}
