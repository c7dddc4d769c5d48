/*
 * Starts a single-fragment screen hosting the combined "my" and "all" notes fragment, and passes
 * it a target id, business URL and API version. launch writes these values under the same keys
 * that the @Restore fields read. onCreateFragment then forwards the restored values.
 */
package com.nd.ele.android.note.pages.myAndAll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.hy.android.commons.data.Restore;

public class MyAndAllNoteActivity extends BaseEleSingleFragmentActivity<MyAndAllNoteFragment> {

    @Restore("target_id")
    private String mTargetId;
    @Restore("biz_url")
    private String mBizUrl;
    @Restore("APIVersion")
    private String mApiVersion;

    /**
     * 启动页面
     *
     * @param context   上下文对象
     * @param targetId  外部id
     * @param bizUrl    外部业务url
     * @param apiVersion api版本号
     */
    public static void launch(Context context, String targetId, String bizUrl, String apiVersion) {
        // A null context makes launch return silently.
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("target_id", targetId);
        bundle.putString("biz_url", bizUrl);
        bundle.putString("APIVersion", apiVersion);
        Intent intent = new Intent(context, MyAndAllNoteActivity.class);
        intent.putExtras(bundle);
        // The new-task flag lets a non-Activity context, such as an application context, start
        // this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected MyAndAllNoteFragment onCreateFragment() {
        return MyAndAllNoteFragment.newInstance(mTargetId, mBizUrl, mApiVersion);
    }
}
