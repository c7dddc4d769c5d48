/*
 * Receives the CreateRoomEntry built on the detail screen, lets the user pick up to 50 members,
 * and asks CreateRoomPresenter to create the room with them. On success it posts the room name
 * through ChatRoomEvents, shows a toast chosen by whether any member was picked, and two seconds
 * later opens the new room and finishes every activity held in ActivityStack2. After a success the
 * inviting flag makes further confirms do nothing.
 */
package com.nd.android.im.chatroom_ui.view.activity.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.im.chatroom_ui.event.ChatRoomEvents;
import com.nd.android.im.chatroom_ui.presenter2.CreateRoomPresenter;
import com.nd.android.im.chatroom_ui.chatRoomEntry.CreateRoomEntry;
import com.nd.android.im.chatroom_ui.room.contract.CreateRoomView;
import com.nd.android.im.chatroom_ui.view.activity.room.stack.ActivityStack2;
import com.nd.app.factory.tbdx.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CreateRoomMemberActivity extends SelectRoomMemberBaseActivity implements CreateRoomView.CreateRoomViewCallback {

	private CreateRoomEntry roomEntry;
	private CreateRoomView presenter2;
	/**
	 * Set only by finishAfterDelay and never cleared, so once a room is created no second create
	 * request can start during the two-second wait.
	 */
	private boolean inviting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		roomEntry = (CreateRoomEntry) getIntent().getSerializableExtra("room_entry");
		if (roomEntry == null) {
			throw new RuntimeException("room entry is null");
		}
		// The presenter gets this activity as its callback and reports back through onRoomCreated.
		presenter2 = new CreateRoomPresenter(this);
	}

	@Override
	protected void onConfirmSelect() {
		if (!inviting) {
			presenter2.createRoom(roomEntry, getSelectedMembers());
		}
	}

	@Override
	protected int getMemberLimit() {
		return 50;
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void onRoomCreated(boolean success, String roomId, String roomName) {
		if (success) {
			ChatRoomEvents.INSTANCE.postId(roomName);
			// With no selected members only the creation toast is shown; otherwise the invite
			// toast is shown.
			if (getSelectedMembers().size() == 0) {
				showToast(R.string.chatroom_create_room_done_toast);
			} else {
				showToast(R.string.chatroom_invite_member_done_toast);
			}
			finishAfterDelay(roomId, roomName);
		} else {
			// On failure inviting stays false, so the user can confirm again and retry.
			showToast(R.string.chatroom_room_create_failed);
		}
	}

	// Opens the new room after two seconds and closes all room creation screens
	private void finishAfterDelay(final String roomId, final String roomName) {
		inviting = true;
		Observable.timer(2, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.immediate())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Long>() {
					@Override
					public void call(Long aLong) {
						ChatRoomLauncher.openChatRoom(CreateRoomMemberActivity.this, roomId, roomName, 0);
						// Both calls run on the main thread because of observeOn(mainThread).
						ActivityStack2.INSTANCE.finishAll();
					}
				}, new Action1<Throwable>() {
					@Override public void call(Throwable throwable) {
						// A timer error is only printed; the room is not opened and the screens
						// stay open.
						ThrowableExtension.printStackTrace(throwable);
					}});
	}

	public static void start(Context context, CreateRoomEntry roomEntry){
		Intent intent = new Intent(context, CreateRoomMemberActivity.class);
		intent.putExtra("room_entry", roomEntry);
		context.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// The presenter is released before super.onDestroy, and only if onCreate got far enough to
		// build it.
		if (presenter2 != null) {
			presenter2.release();
		}
		super.onDestroy();
	}
}
