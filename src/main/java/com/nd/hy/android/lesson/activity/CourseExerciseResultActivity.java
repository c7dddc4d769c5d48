/*
 * Shows exercise results for a session. start packs the session id and latest time into the intent
 * under the keys the annotated fields use, and onCreateFragment hands both values to the fragment.
 */
package com.nd.hy.android.lesson.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.lesson.fragment.CourseExerciseResultFragment;

/**
 * <p/>
 * Title：课程习题结果 <br>
 * Description：课程习题 <br>
 */
public class CourseExerciseResultActivity extends BaseCourseSingleFragmentActivity<CourseExerciseResultFragment> {

    @Restore("session_id")
    private String sessionId;
    @Restore("latest_time")
    private long latesetTime;

    public static void start(Context context, String sessionId, long latesetTime){
        Intent intent = new Intent(context, CourseExerciseResultActivity.class);
        // NEW_TASK lets start be called with a non-Activity context, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("session_id",sessionId);
        bundle.putLong("latest_time", latesetTime);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected CourseExerciseResultFragment onCreateFragment() {
        // The fragment receives both values as the annotated fields hold them when the fragment is
        // created.
        return CourseExerciseResultFragment.newInstance(sessionId,latesetTime);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
