/*
 * Notice variant of the group text screen; a notice may not be saved empty and the screen can open
 * directly in edit mode. initComponent reads the edit-immediately flag. When the inherited role
 * lookup calls onGetRole and the user may edit, startEdit runs. startEdit clears the flag, so a
 * later onGetRole does not restart editing, and a successful modify returns to read mode through
 * setEditContent.
 */
package com.nd.module_im.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.presenter.IGroupMessagePresenter;
import com.nd.module_im.group.presenter.impl.GroupEditNoticePresenter;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * 群公告
 */
public class GroupShowNoticeActivity extends GroupShowEnableWithRoleBaseActivity {

    protected static final String EDIT_IMMEDIATELY = "edit_immediately";
    private boolean mEditImmediately;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.im_chat_group_notice_title);
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        // Read in initComponent, which runs from onCreate, so onGetRole can use the flag.
        mEditImmediately = getIntent().getBooleanExtra(EDIT_IMMEDIATELY, false);
    }

    @Override
    protected void editSaveClick(String content) {
        // An empty notice is refused, a text equal to the snapshot is refused as unchanged, and
        // anything else goes to modify.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.display(GroupShowNoticeActivity.this, R.string.im_chat_group_notice_cant_be_empty);
        } else if (content.equals(mBeforeEditTxt)) {
            ToastUtils.display(this, R.string.im_chat_group_content_is_same);
        } else {
            mPresenter.modify(content);
        }
    }

    @Override
    protected void startEdit() {
        // Cleared before super.startEdit so the immediate edit happens at most once per screen.
        mEditImmediately = false;
        super.startEdit();
        setEditHint(R.string.im_chat_group_enter_notice);
    }

    @Override
    protected IGroupMessagePresenter getPresenter() {
        return new GroupEditNoticePresenter(this, this, mGroupId);
    }

    @Override
    public void onGetRole(RoleInfo roleInfo) {
        super.onGetRole(roleInfo);
        // mEditable is checked after super.onGetRole, and editing starts only when the caller also
        // asked for immediate editing.
        if (mEditable && mEditImmediately) {
            startEdit();
        }
    }

    @Override
    public void onModifySuccess(String content) {
        setEditContent(content);
    }

    /**
     * Sends no edit flag, so the notice opens in read mode.
     */
    public static void start(Context ctx, long gid) {
        Intent intent = new Intent(ctx, GroupShowNoticeActivity.class);
        intent.putExtra(GROUPID, gid);
        ctx.startActivity(intent);
    }

    public static void start(Context ctx, long gid, boolean editImmediately) {
        Intent intent = new Intent(ctx, GroupShowNoticeActivity.class);
        // NEW_TASK is added only when ctx is the application context itself, since that context
        // has no task to launch into.
        if (ctx == ctx.getApplicationContext()) {
            //判断ctx是否为usage context，如果是，需要加入参数。
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra(GROUPID, gid);
        intent.putExtra(EDIT_IMMEDIATELY, editImmediately);
        ctx.startActivity(intent);
    }
}
