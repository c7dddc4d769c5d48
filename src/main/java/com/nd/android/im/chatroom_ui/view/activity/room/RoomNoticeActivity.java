package com.nd.android.im.chatroom_ui.view.activity.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.android.im.chatroom_ui.presenter2.ChatRoomNoticePresenter;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.group.activity.GroupShowBaseActivity;
import com.nd.module_im.group.presenter.IGroupMessagePresenter;

/**
 * A chat room's notice, as a group's: shown, and published by those who may.
 */
public class RoomNoticeActivity extends GroupShowBaseActivity {

    public static void start(Context context, long roomId, boolean editable) {
        Intent intent = new Intent(context, RoomNoticeActivity.class);
        intent.putExtra(GROUPID, roomId);
        intent.putExtra(EDITABLE, editable);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.im_chat_group_notice_title);
    }

    @Override
    protected void editSaveClick(String content) {
        mPresenter.modify(content);
    }

    @Override
    protected IGroupMessagePresenter getPresenter() {
        return new ChatRoomNoticePresenter(this, this, mGroupId);
    }

    @Override
    public void onModifySuccess(String content) {
        setEditContent(content);
    }
}
