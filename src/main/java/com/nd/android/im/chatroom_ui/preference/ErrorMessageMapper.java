/*
 * Maps chat-room error codes and kick reasons to user-facing string resources. Login errors always
 * resolve to a message, falling back to a general one. Kick reasons without a mapping give -1.
 */
package com.nd.android.im.chatroom_ui.preference;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.KickedReason;
import com.nd.android.im.chatroom_ui.view.ChatRoomErrorCode;
import com.nd.app.factory.tbdx.R;

/**
 * 错误码转换类
 */
public class ErrorMessageMapper {
    /**
     * 获取登录聊天室的错误信息
     *
     * @param errorCode 错误码
     * @return 错误内容
     */
    @StringRes
    public static int getLoginErrorRes(@NonNull ChatRoomErrorCode errorCode) {
        int errorRes;
        switch (errorCode) {
            // Both an invalid room and a missing room show the same not-found message.
            case CR_INVALID_CHATROOM:
            case CR_CHATROOM_NOT_FOUND:
                errorRes = R.string.chatroom_login_failed_room_not_found;
                break;
            case CR_EXCEED_MEMBER_LIMIT:
                errorRes = R.string.chatroom_login_failed_exceed_member_limit;
                break;
            case DISP_IN_GLOBAL_BLACKLIST:
                errorRes = R.string.chatroom_login_failed_in_black_list;
                break;
            case DISP_NOT_CONV_MEMBER:
                errorRes = R.string.chatroom_login_failed_not_conv_member;
                break;
            case TIME_OUT:
                errorRes = R.string.chatroom_login_failed_time_out;
                break;
            // Any other login error code, including new enum values, shows the general failure
            // message.
            default:
                errorRes = R.string.chatroom_login_failed_general;
                break;
        }
        return errorRes;
    }

    /**
     * 获取被踢出原因
     *
     * @param kickedReason 被踢出原因
     * @return 提示文字资源，无匹配时为-1
     */
    @StringRes
    public static int getKickedReasonRes(@NonNull KickedReason kickedReason) {
        int errorRes;
        switch (kickedReason) {
            case KICKED_BY_ADMIN:
                errorRes = R.string.chatroom_room_kicked_you;
                break;
            case KICKED_BY_SELF:
                errorRes = R.string.chatroom_room_kicked_self;
                break;
            case KICKED_BY_DESTORY:
                errorRes = R.string.chatroom_room_kicked_destory;
                break;
            // -1 is not a string resource, so callers must check for it before showing the text.
            default:
                errorRes = -1;
                break;
        }
        return errorRes;
    }
}
