package com.nd.android.im.chatroom_ui.view;

import android.text.TextUtils;

/**
 * The errors the IM server gives for a failed login to a chat room (its code, such as
 * "IMCORE/CR_CHATROOM_NOT_FOUND", ends with the constant's name once '/' reads as '_'), and
 * whether the room's page closes on it.
 */
public enum ChatRoomErrorCode {
    CR_LOGIN_FAILED(true),
    CR_INVALID_CHATROOM(true),
    CR_CHATROOM_NOT_FOUND(true),
    CR_EXCEED_MEMBER_LIMIT(true),
    DISP_IN_GLOBAL_BLACKLIST(true),
    DISP_NOT_CONV_MEMBER(true),
    TIME_OUT(false);

    private final boolean finish;

    ChatRoomErrorCode(boolean finish) {
        this.finish = finish;
    }

    public boolean shouldFinish() {
        return finish;
    }

    /** The code of a login error's message; an unknown one is a failed login. */
    public static ChatRoomErrorCode fromMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            String code = message.replace('/', '_');
            for (ChatRoomErrorCode errorCode : values()) {
                if (code.endsWith(errorCode.name())) {
                    return errorCode;
                }
            }
        }
        return CR_LOGIN_FAILED;
    }
}
