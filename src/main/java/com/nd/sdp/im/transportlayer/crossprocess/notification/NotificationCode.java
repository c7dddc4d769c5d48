/*
 * Holds integer codes for cross-process notifications about group message delivery,
 * receipt-summary responses and chat-room login, logout and member events. The values run from
 * 20001 to 20007.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

public class NotificationCode {
    public static final int CHAT_ROOM_CONV_MEMBER_KICKED = 20007;
    public static final int CHAT_ROOM_CONV_MEMBER_LOGIN = 20005;
    public static final int CHAT_ROOM_CONV_MEMBER_LOGOUT = 20006;
    public static final int CHAT_ROOM_LOGIN_CONV_RESPONSE = 20003;
    public static final int CHAT_ROOM_LOGOUT_CONV_RESPONSE = 20004;
    public static final int GROUP_GET_CONV_MSG_RECEIPT_SUMMARY_RESPONSE = 20002;
    public static final int GROUP_MESSAGE_DELIVERED = 20001;
}
