/*
 * Opens a note detail screen: launch packs the note and its context strings into intent extras,
 * the @Restore fields read them back, and onCreateFragment hands them to NoteDetailFragment. Back
 * presses go to the fragment whenever it exists.
 */
package com.nd.ele.android.note.pages.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.hy.android.commons.data.Restore;

public class NoteDetailActivity extends BaseEleSingleFragmentActivity<NoteDetailFragment> {


    @Restore("notevo")
    private NoteVo mNoteVo;
    @Restore("biz_url")
    private String mBizUrl;
    @Restore("context_id")
    private String mContextId;
    @Restore("other_data")
    private String mOtherData;
    @Restore("trigger_event_name")
    private String mTriggerEventName;
    @Restore("only_contains_note_id")
    private boolean mOnlyNoteId;

    public static void launch(Context context, NoteVo noteVo, String bizUrl, String contextId, String otherData, String triggerEventName, boolean onlyNoteId) {
        Bundle bundle = new Bundle();
        // With a null context nothing is started and no error is raised.
        if (null != context) {
            bundle.putSerializable("notevo", noteVo);
            bundle.putString("biz_url", bizUrl);
            bundle.putString("context_id", contextId);
            bundle.putString("other_data", otherData);

            bundle.putString("trigger_event_name", triggerEventName);
            bundle.putBoolean("only_contains_note_id", onlyNoteId);

            Intent intent = new Intent(context, NoteDetailActivity.class);
            intent.putExtras(bundle);
            // NEW_TASK lets a context that is not an Activity start this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected NoteDetailFragment onCreateFragment() {
        return NoteDetailFragment.newInstance(mNoteVo, mBizUrl, mContextId, mOtherData, mTriggerEventName, mOnlyNoteId);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onBackPressed() {
        // When the fragment exists, back handling goes only to onBackKey and super is not called,
        // so the activity is not closed here.
        if (null != mFragment) {
            mFragment.onBackKey();
        } else {
            super.onBackPressed();
        }
    }
}
