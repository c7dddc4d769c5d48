/*
 * Lists chat room login failures, each pairing a server error code with a flag that tells whether
 * the screen should close. getErrorType turns a raw code string into one of these constants.
 */
package com.torsavio.chatroom.core.im.constanct;

import android.text.TextUtils;

/**
 * Describe: 登陆Im时候错误原因
 */
public enum LoginChatRoomError {

    // 非法的ChatRoom
    CR_INVALID_CHATROOM("IMCORE/CR_INVALID_CHATROOM", true),
    // ChatRoom不存在
    CR_CHATROOM_NOT_FOUND("IMCORE/CR_CHATROOM_NOT_FOUND", true),
    // ChatRoom超出人数限制
    CR_EXCEED_MEMBER_LIMIT("IMCORE/CR_EXCEED_MEMBER_LIMIT", true),
    // ChatRoom登录失败
    CR_LOGIN_FAILED("IMCORE/CR_LOGIN_FAILED", false),
    // 被加入了全局黑名单
    DISP_IN_GLOBAL_BLACKLIST("IMCORE/DISP_IN_CONV_BLACKLIST", true),
    // 登陆房间时间过长 超时
    TIME_OUT("IM_CORE/LOGIN_CONV_TIME_OUT", false),
    // 非会话中的成员
    DISP_NOT_CONV_MEMBER("IMCORE/DISP_NOT_CONV_MEMBER", true)
    ;

    /**
     * True for failures after which the activity should finish, such as CR_CHATROOM_NOT_FOUND;
     * false for CR_LOGIN_FAILED and TIME_OUT.
     */
    private boolean mNeedFinishActivity;
    private String mCode;

    LoginChatRoomError(String code, boolean needFinishActivity) {
        this.mCode = code;
        this.mNeedFinishActivity = needFinishActivity;
    }

    /**
     * Matches by substring: a constant is chosen when its code contains errorCode, and the first
     * match in declaration order wins, so "IMCORE/CR" resolves to CR_INVALID_CHATROOM. Null, empty
     * or unmatched input falls back to CR_LOGIN_FAILED.
     */
    public static LoginChatRoomError getErrorType(String errorCode) {
        LoginChatRoomError type = CR_LOGIN_FAILED;
        if (!TextUtils.isEmpty(errorCode)) {
            for (LoginChatRoomError incantation : LoginChatRoomError.values()) {
                if (incantation.getCode().contains(errorCode)) {
                    type = incantation;
                    break;
                }
            }
        }
        return type;
    }

    public String getCode() {
        return mCode;
    }

    public boolean isNeedFinishActivity() {
        return mNeedFinishActivity;
    }
}
