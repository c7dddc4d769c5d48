/*
 * Hosts a single QuestionInCourseFragment for one course. launch packs the course id, name and
 * business view into the intent extras under the same keys that the fragment's newInstance uses.
 * onCreateFragment passes the restored values on to build the fragment and caches it in a field,
 * so later calls return the same instance.
 */
package com.nd.hy.android.sdp.qa.view.qa.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.base.BaseSingleFragmentActivity;

/**
 * 课程中提问列表所使用的Activity
 */
public class QuestionListInCourseActivity extends BaseSingleFragmentActivity<QuestionInCourseFragment> {

    QuestionInCourseFragment fragment;
    @Restore("course_name")
    private String targetName;
    @Restore("custom_id")
    private String customId;
    @Restore("context_id")
    private String contextId;
    @Restore("question_type")
    private int    questionType = 3;
    @Restore("biz_view")
    private String bizView;

    @Override
    protected QuestionInCourseFragment onCreateFragment() {
        if (fragment == null) {
            fragment = QuestionInCourseFragment.newInstance(customId,targetName,bizView);
        }
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }


    /**
     * custom_id becomes the list's target id, and custom_name becomes the fragment's toolbar
     * title.
     */
    public static void launch(Activity context, String custom_id,String custom_name,String biz_view) {
        Intent it = new Intent(context, QuestionListInCourseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("custom_id", custom_id);
        bundle.putString("course_name", custom_name);
        bundle.putString("biz_view", biz_view);
        it.putExtras(bundle);
        context.startActivity(it);
    }
}
