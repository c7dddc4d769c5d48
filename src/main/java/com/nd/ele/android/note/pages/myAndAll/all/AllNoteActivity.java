/*
 * Opens a screen that hosts a single AllNoteFragment for one target. The static launch method
 * packs five strings into intent extras, and the @Restore fields use the same keys that launch
 * writes. onCreateFragment passes those fields unchanged to AllNoteFragment.newInstance, so any
 * new extra must be added in all three places.
 */
package com.nd.ele.android.note.pages.myAndAll.all;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.hy.android.commons.data.Restore;

/**
 * Description : 全部笔记Activity
 */
public class AllNoteActivity extends BaseEleSingleFragmentActivity<AllNoteFragment> {

    @Restore("target_id")
    private String mTargetId;
    @Restore("from_where")
    private String mFromWhere;
    @Restore("biz_url")
    private String mBizUrl;
    @Restore("APIVersion")
    private String mApiVersion;
    @Restore("course_all_note_title")
    private String mCourseAllNoteTitle;

    /**
     * Returns without doing anything when context is null; any of the five strings may be null and
     * is stored as a null extra.
     */
    public static void launch(Context context, String targetId, String fromWhere, String bizUrl, String apiVersion, String courseName) {
        if (context == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("target_id", targetId);
        data.putString("from_where", fromWhere);
        data.putString("biz_url", bizUrl);
        data.putString("APIVersion", apiVersion);
        data.putString("course_all_note_title", courseName);
        Intent intent = new Intent(context, AllNoteActivity.class);
        intent.putExtras(data);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected AllNoteFragment onCreateFragment() {
        return AllNoteFragment.newInstance(mTargetId, mFromWhere, mBizUrl, mApiVersion, mCourseAllNoteTitle);
    }

}
