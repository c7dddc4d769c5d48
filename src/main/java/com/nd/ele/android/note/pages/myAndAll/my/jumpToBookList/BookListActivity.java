package com.nd.ele.android.note.pages.myAndAll.my.jumpToBookList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.note.base.BaseSingleFragmentActivity;
import com.nd.ele.android.note.model.NoteBookVo;
import com.nd.hy.android.commons.data.Restore;

/**
 * The page of the note books under a note book (a course's units).
 */
public class BookListActivity extends BaseSingleFragmentActivity<BookListFragment> {

    @Restore("unit_id")
    private String mUnitId;
    @Restore("note_book_id")
    private String mNoteBookId;
    @Restore("note_book_name")
    private String mNoteBookName;
    @Restore("trigger_event_name_prefix")
    private String mTriggerEventNamePrefix;
    @Restore("biz_url")
    private String mBizUrl;

    public static void launch(Context ctx, NoteBookVo noteBookVo, String triggerEventNamePrefix, String bizUrl) {
        launch(ctx, null, noteBookVo != null ? noteBookVo.getId() : null, noteBookVo != null ? noteBookVo.getName() : null,
                triggerEventNamePrefix, bizUrl);
    }

    public static void launch(Context ctx, String unitId, String noteBookId, String noteBookName,
                              String triggerEventNamePrefix, String bizUrl) {
        if (ctx == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("unit_id", unitId);
        bundle.putString("note_book_id", noteBookId);
        bundle.putString("note_book_name", noteBookName);
        bundle.putString("trigger_event_name_prefix", triggerEventNamePrefix);
        bundle.putString("biz_url", bizUrl);
        Intent intent = new Intent(ctx, BookListActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    @Override
    protected BookListFragment onCreateFragment() {
        return BookListFragment.newInstance(mUnitId, mNoteBookId, mNoteBookName, mTriggerEventNamePrefix, mBizUrl);
    }
}
