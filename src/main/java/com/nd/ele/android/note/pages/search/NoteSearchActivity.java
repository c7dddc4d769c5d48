/*
 * Opens the note search screen: launch packs the target id, business URL and API version into
 * intent extras under the same keys the @Restore fields read, and onCreateFragment hands those
 * restored values to the search fragment that does the work.
 */
package com.nd.ele.android.note.pages.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.hy.android.commons.data.Restore;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 笔记搜索Activity。
 */
public class NoteSearchActivity extends BaseEleSingleFragmentActivity<NoteSearchFragment> {

    @Restore("target_id")
    private String mTargetId;
    @Restore("biz_url")
    private String mBizUrl;
    @Restore("APIVersion")
    private String mApiVersion;

    public NoteSearchActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Does nothing for a null context. FLAG_ACTIVITY_NEW_TASK lets callers start it from a context
     * that is not an Activity, such as an application context.
     */
    public static void launch(Context context, String targetId, String bizUrl, String APIVersion) {
        if (context == null) {
            return;
        }
        Bundle bunlde = new Bundle();
        bunlde.putString("target_id", targetId);
        bunlde.putString("biz_url", bizUrl);
        bunlde.putString("APIVersion", APIVersion);
        Intent intent = new Intent(context, NoteSearchActivity.class);
        intent.putExtras(bunlde);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected NoteSearchFragment onCreateFragment() {
        return NoteSearchFragment.newInstance(mTargetId, mBizUrl, mApiVersion);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
