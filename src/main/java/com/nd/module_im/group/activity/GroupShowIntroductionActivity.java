/*
 * Introduction variant of the group text screen: sets the toolbar title and edit hint, supplies
 * GroupEditInstructionPresenter, and sends saves through its modify. A successful modify goes to
 * setEditContent, which shows the new text and returns to read mode.
 */
package com.nd.module_im.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.presenter.IGroupMessagePresenter;
import com.nd.module_im.group.presenter.impl.GroupEditInstructionPresenter;

/**
 * 群介绍
 */
public class GroupShowIntroductionActivity extends GroupShowEnableWithRoleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.im_chat_group_introduction);
    }

    @Override
    protected void editSaveClick(String content) {
        // Only a non-empty text equal to the snapshot is rejected as unchanged; an empty text is
        // always passed to modify.
        if (!TextUtils.isEmpty(content) && content.equals(mBeforeEditTxt)) {
            ToastUtils.display(this, R.string.im_chat_group_content_is_same);
        } else {
            mPresenter.modify(content);
        }
    }

    @Override
    protected void startEdit() {
        super.startEdit();
        // Runs after super.startEdit so this hint replaces the empty-content hint that
        // finishEditCommit set.
        setEditHint(R.string.im_chat_group_enter_introduction);
    }

    @Override
    protected IGroupMessagePresenter getPresenter() {
        // Called from initComponent once mGroupId has been read from the intent.
        return new GroupEditInstructionPresenter(this, this, mGroupId);
    }

    public static void start(Context ctx, long gid) {
        Intent intent = new Intent(ctx, GroupShowIntroductionActivity.class);
        // Only the group id is sent; no editable extra is set here.
        intent.putExtra(GROUPID, gid);
        ctx.startActivity(intent);
    }

    @Override
    public void onModifySuccess(String content) {
        setEditContent(content);
    }
}
