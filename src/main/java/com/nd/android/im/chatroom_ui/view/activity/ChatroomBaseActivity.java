package com.nd.android.im.chatroom_ui.view.activity;

import com.nd.module_im.common.activity.BaseIMCompatActivity;

/**
 * The chat room's own pages: IM pages in the IM's theme and skin.
 */
public abstract class ChatroomBaseActivity extends BaseIMCompatActivity {
}
