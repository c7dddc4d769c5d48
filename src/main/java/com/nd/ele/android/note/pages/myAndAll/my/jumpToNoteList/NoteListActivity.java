/*
 * Opens a screen that lists the notes of one note book, hosting a single NoteListFragment. Both
 * launch overloads put the book id, book name, event-name prefix and biz URL into extras. They use
 * the same keys the fragment reads, and they start the activity in a new task. onCreateFragment
 * forwards the restored values to the fragment, and afterCreate records a page-view analytics
 * event stamped with the current time.
 */
package com.nd.ele.android.note.pages.myAndAll.my.jumpToNoteList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.note.model.NoteBookVo;
import com.nd.ele.android.note.util.CloudAltasUtils;
import com.nd.ele.android.note.util.CommonUtil;
import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.hy.android.commons.data.Restore;

import java.util.HashMap;
import java.util.Map;

public class NoteListActivity extends BaseEleSingleFragmentActivity<NoteListFragment> {

    @Restore("note_book_id")
    private String mNoteBookId;

    @Restore("note_book_name")
    private String mNoteBookName;

    @Restore("biz_url")
    private String mBizUrl;

    /**
     * Fallback prefix passed to the fragment whenever the launching intent carried no prefix.
     */
    private final String mTriggerEventNamePrefix = "my_note_book_biz_view_";

    /**
     * Returns silently on a null context; a null noteBookVo leaves id and name null, and the
     * fragment then shows its default title.
     */
    public static void launch(Context ctx, NoteBookVo noteBookVo, String triggerEventNamePrefix, String bizUrl) {
        if(ctx == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("note_book_id", noteBookVo != null ? noteBookVo.getId() : null);
        bundle.putString("note_book_name",  noteBookVo != null ? noteBookVo.getName() : null);
        bundle.putString("trigger_event_name_prefix", triggerEventNamePrefix);
        bundle.putString("biz_url", bizUrl);
        Intent intent = new Intent(ctx, NoteListActivity.class);
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context such as the application
        // context to startActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * Same as the other overload, for callers that hold only the book id and name rather than a
     * NoteBookVo.
     */
    public static void launch(Context ctx, String noteBookId, String noteBookName, String triggerEventNamePrefix, String bizUrl) {
        if(ctx == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("note_book_id", noteBookId);
        bundle.putString("note_book_name",  noteBookName);
        bundle.putString("trigger_event_name_prefix", triggerEventNamePrefix);
        bundle.putString("biz_url", bizUrl);
        Intent intent = new Intent(ctx, NoteListActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    @Override
    protected NoteListFragment onCreateFragment() {
        // The fragment gets the "trigger_event_name_prefix" extra passed to launch, or the fixed
        // field prefix when none was given.
        String prefix = getIntent() != null ? getIntent().getStringExtra("trigger_event_name_prefix") : null;
        return NoteListFragment.newInstance(mNoteBookId, mNoteBookName, prefix != null ? prefix : mTriggerEventNamePrefix, mBizUrl);
    }

    /**
     * Sends the "e101_note_list" event with the current time as op_time on each creation of the
     * activity.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        //---用于 埋点 数据---
        Map<String, String> params = new HashMap<>();
        params.put("op_time", CommonUtil.getCurrentDateTimeStr());
        CloudAltasUtils.onEvent("e101_note_list", params);
    }
}
