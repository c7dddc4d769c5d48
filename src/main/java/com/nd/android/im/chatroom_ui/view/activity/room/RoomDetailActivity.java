package com.nd.android.im.chatroom_ui.view.activity.room;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomMemberRole;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoomMember;
import com.nd.android.im.chatroom_ui.presenter2.ChatRoomInfoPresenter;
import com.nd.android.im.chatroom_ui.room.contract.RoomManageView;
import com.nd.android.im.chatroom_ui.view.activity.ChatroomBaseActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * A chat room's detail, from its chat's menu: its cover, name, summary, latest notice, the
 * user's role there and its members online now (ChatRoomInfoPresenter).
 */
public class RoomDetailActivity extends ChatroomBaseActivity implements RoomManageView.RoomManageCallback {
    private static final String KEY_ROOM_ID = "room_id";
    private static final String KEY_CONVERSATION_ID = "conversation_id";

    private String roomId;
    private ChatRoomInfoPresenter presenter;
    private View loading;
    private ImageView cover;
    private TextView name;
    private TextView summary;
    private TextView notice;
    private TextView role;
    private TextView members;

    public static void start(Activity activity, String roomId, String conversationId) {
        Intent intent = new Intent(activity, RoomDetailActivity.class);
        intent.putExtra(KEY_ROOM_ID, roomId);
        intent.putExtra(KEY_CONVERSATION_ID, conversationId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatroom_room_detail_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loading = findViewById(R.id.pb_loading);
        cover = (ImageView) findViewById(R.id.iv_room_cover);
        name = (TextView) findViewById(R.id.tv_room_name);
        summary = (TextView) findViewById(R.id.tv_room_summary);
        notice = (TextView) findViewById(R.id.tv_room_notice);
        role = (TextView) findViewById(R.id.tv_room_role);
        members = (TextView) findViewById(R.id.tv_room_members);
        roomId = getIntent().getStringExtra(KEY_ROOM_ID);
        presenter = new ChatRoomInfoPresenter(this, roomId);
        // the room's detail, its members online and its latest notice
        presenter.onDismiss();
        presenter.onSave();
        presenter.onInvite();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void showToast(int strResId) {
        ToastUtils.display(this, strResId);
    }

    @Override
    public void showError(String msg) {
        ToastUtils.display(this, msg);
    }

    @Override
    public void updateRole(ChatRoomMemberRole memberRole, boolean acceptable) {
        role.setText(memberRole == ChatRoomMemberRole.OWNER ? getString(R.string.chatroom_creator)
                : memberRole == ChatRoomMemberRole.ADMIN ? getString(R.string.chatroom_administrator) : "");
    }

    @Override
    public void setRoomNameText(String text) {
        notice.setText(text);
    }

    @Override
    public void onRoomLoaded(IChatRoom room) {
        hideLoading();
        name.setText(room.getRoomInfo().getName());
        summary.setText(room.getRoomInfo().getSummary());
        getSupportActionBar().setTitle(room.getRoomInfo().getName());
        refreshAvatar();
    }

    @Override
    public void showEmptyState() {
        members.setVisibility(View.GONE);
    }

    @Override
    public void hideEmptyState() {
        members.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableEditing() {
        showLoading();
    }

    @Override
    public void enableEditing() {
        hideLoading();
    }

    @Override
    public void showMembers(List<IChatRoomMember> list) {
        List<String> names = new ArrayList<>();
        for (IChatRoomMember member : list) {
            names.add(member.getName());
        }
        members.setText(TextUtils.join(", ", names));
        if (names.isEmpty()) {
            showEmptyState();
        } else {
            hideEmptyState();
        }
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void onSaveSuccess() {
        hideLoading();
    }

    @Override
    public void onSaveFailure() {
        hideLoading();
    }

    @Override
    public void clearMembers() {
        hideLoading();
    }

    @Override
    public void refreshMembers() {
        members.setText("");
    }

    @Override
    public void showCover(String coverPath) {
        refreshAvatar();
    }

    @Override
    public void refreshAvatar() {
        AvatarManger.instance.displayAvatar(EntityGroupType.CHATROOM, roomId, cover, false);
    }
}
