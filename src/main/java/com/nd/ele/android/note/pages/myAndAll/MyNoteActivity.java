/*
 * Opens a single-fragment screen showing NewMyNoteFragment for a target id and business URL, with
 * a flag for whether to show the title bar. launch stores the three values as intent extras under
 * the keys the @Restore fields read, and onCreateFragment passes them on.
 */
package com.nd.ele.android.note.pages.myAndAll;

import android.content.Context;
import android.content.Intent;

import com.nd.ele.android.note.base.BaseSingleFragmentActivity;
import com.nd.hy.android.commons.data.Restore;

public class MyNoteActivity extends BaseSingleFragmentActivity<NewMyNoteFragment> {

    @Restore("target_id")
    private String  mTargetId;
    @Restore("biz_url")
    private String  mBizUrl;
    @Restore("is_show_title_bar")
    private boolean mIshowTitle;

    /**
     * 启动页面
     *
     * @param context 上下文对象
     * @param targetId 外部id
     * @param bizUrl 外部业务url
     * @param isShowTitleBar 是否显示标题栏
     */
    public static void launch(Context context, String targetId, String bizUrl, boolean isShowTitleBar) {
        // A null context makes launch return without starting anything.
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, MyNoteActivity.class);
        intent.putExtra("target_id", targetId);
        intent.putExtra("biz_url", bizUrl);
        intent.putExtra("is_show_title_bar", isShowTitleBar);
        // Unlike MyAndAllNoteActivity.launch, this adds no new-task flag, so the given context
        // starts the activity as it is.
        context.startActivity(intent);
    }

    @Override
    protected NewMyNoteFragment onCreateFragment() {
        return NewMyNoteFragment.newInstance(mTargetId, mBizUrl, mIshowTitle);
    }
}
