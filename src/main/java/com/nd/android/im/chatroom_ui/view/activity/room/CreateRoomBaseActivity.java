/*
 * Base for the room-creation screens: each instance pushes itself onto ActivityStack2 after
 * super.onCreate and removes itself on destroy. Any of these screens still alive can then be
 * finished together through ActivityStack2.finishAll.
 */
package com.nd.android.im.chatroom_ui.view.activity.room;

import android.os.Bundle;

import com.nd.android.im.chatroom_ui.view.activity.ChatroomBaseActivity;
import com.nd.android.im.chatroom_ui.view.activity.room.stack.ActivityStack2;

public abstract class CreateRoomBaseActivity extends ChatroomBaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack2.INSTANCE.pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack2.INSTANCE.removeActivity(this);
	}
}
