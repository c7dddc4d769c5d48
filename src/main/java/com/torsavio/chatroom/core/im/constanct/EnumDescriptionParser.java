/*
 * Maps login error and kick reason enum values to Android string resource ids, so callers can show
 * a localized message for each; both methods are static and keep no state.
 */
package com.torsavio.chatroom.core.im.constanct;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.KickedReason;
import com.nd.app.factory.tbdx.R;

/**
 * 自定义类型的描述 解析工具类
 */
public class EnumDescriptionParser {

    @StringRes
    public static int getErrorContentResBy(@NonNull LoginChatRoomError errorType) {

        // The general failure text is kept for CR_LOGIN_FAILED and for any constant not listed in
        // the switch.
        int errorContent = R.string.smart_chat_room_login_failed_general;
        switch (errorType) {
            // An invalid room and a missing room share the same not-found message.
            case CR_INVALID_CHATROOM:
            case CR_CHATROOM_NOT_FOUND:
                errorContent = R.string.smart_chat_room_login_failed_room_not_found;
                break;
            case CR_EXCEED_MEMBER_LIMIT:
                errorContent = R.string.smart_chat_room_login_failed_exceed_member_limit;
                break;
            case DISP_IN_GLOBAL_BLACKLIST:
                errorContent = R.string.smart_chat_room_login_failed_in_black_list;
                break;
            case DISP_NOT_CONV_MEMBER:
                errorContent = R.string.smart_chat_room_login_failed_not_conv_member;
                break;
            case TIME_OUT:
                errorContent = R.string.smart_chat_room_login_failed_time_out;
                break;
        }
        return errorContent;
    }



    @StringRes
    public static int getKickedReasonResBy(@NonNull KickedReason kickedReason) {
        // -1 stays when the reason is none of the three listed cases, so callers get a sentinel
        // rather than a string resource and should check for it before resolving text.
        int kickedContentRes = -1;
        switch (kickedReason){
            case KICKED_BY_ADMIN:
                kickedContentRes = R.string.smart_chat_room_kicked_you;
                break;
            case KICKED_BY_SELF:
                kickedContentRes = R.string.smart_chat_room_kicked_self;
                break;
            case KICKED_BY_DESTORY:
                kickedContentRes = R.string.smart_chat_room_kicked_destory;
                break;
        }
        return kickedContentRes;
    }
}
