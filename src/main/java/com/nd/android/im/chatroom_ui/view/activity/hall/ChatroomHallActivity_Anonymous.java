package com.nd.android.im.chatroom_ui.view.activity.hall;

import com.nd.android.im.chatroom_ui.view.widget.hall.ChatroomHallContentBaseView;
import com.nd.android.im.chatroom_ui.view.widget.hall.ChatroomHallContentView_Anonymous;

/**
 * The hall of the anonymous rooms.
 */
public class ChatroomHallActivity_Anonymous extends ChatroomHallBaseActivity {
    @Override
    protected ChatroomHallContentBaseView createContentView() {
        return new ChatroomHallContentView_Anonymous(this, roomType, this);
    }
}
