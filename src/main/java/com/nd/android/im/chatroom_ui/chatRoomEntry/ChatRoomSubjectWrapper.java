package com.nd.android.im.chatroom_ui.chatRoomEntry;

import com.nd.android.im.chatroom_sdk.sdk.bean.ChatRoomSubject;

/**
 * A room subject in the subject picker, with whether the user has picked it.
 */
public class ChatRoomSubjectWrapper {
    private final ChatRoomSubject roomSubject;
    private boolean selected;

    public ChatRoomSubjectWrapper(ChatRoomSubject roomSubject) {
        this.roomSubject = roomSubject;
    }

    public ChatRoomSubject getRoomSubject() {
        return roomSubject;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
