/*
 * Derives the local storage key for a chat room by hashing its id with a fixed type and suffix.
 */
package com.nd.android.im.chatroom_ui.preference;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.smartcan.commons.util.security.MD5;

/**
 * 构建本地存储key工具类
 */
public class RoomKeyUtils {
    /**
     * 构建聊天室本地存储key
     *
     * @param cid 聊天室ID
     * @return 本地存储key
     */
    public static String buildRoomKey(String cid) {
        // The type is always the string form of ANONYMOUS, and a null cid hashes as "null".
        return MD5.getMD5(cid + ChatRoomType.ANONYMOUS + "ChatRoom");
    }
}
