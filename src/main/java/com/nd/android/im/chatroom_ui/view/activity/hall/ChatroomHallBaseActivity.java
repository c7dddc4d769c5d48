package com.nd.android.im.chatroom_ui.view.activity.hall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_ui.view.activity.ChatroomBaseActivity;
import com.nd.android.im.chatroom_ui.view.activity.hall.callback.HallCallback;
import com.nd.android.im.chatroom_ui.view.widget.hall.ChatroomHallContentBaseView;
import com.nd.app.factory.tbdx.R;

/**
 * The chat room hall (the IM's page chat_room_hall): the rooms of one kind, by their pages (the
 * hottest, the newest), which load again each time the hall comes back.
 */
public abstract class ChatroomHallBaseActivity extends ChatroomBaseActivity implements HallCallback {
    protected static final String KEY_ROOM_TYPE = "roomType";

    protected ChatRoomType roomType;
    protected ChatroomHallContentBaseView contentView;

    /** Opens the hall of a kind of rooms (ChatRoomType's value). */
    public static void startHall(Context context, int roomType) {
        Intent intent = new Intent(context, ChatroomHallActivity_Anonymous.class);
        intent.putExtra(KEY_ROOM_TYPE, roomType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatroom_hall_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.chatroom_hall_title);
        roomType = ChatRoomType.getType(getIntent().getIntExtra(KEY_ROOM_TYPE, 0));
        contentView = createContentView();
        ((ViewGroup) findViewById(R.id.fl_hall_content)).addView(contentView);
    }

    /** The hall's pages for its kind of rooms. */
    protected abstract ChatroomHallContentBaseView createContentView();

    @Override
    protected void onResume() {
        super.onResume();
        contentView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        contentView.pause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** A page asks for all rooms anew. */
    @Override
    public void refresh() {
        contentView.resume();
    }

    /** A page is gone: the loads stop. */
    @Override
    public void release() {
        contentView.pause();
    }
}
