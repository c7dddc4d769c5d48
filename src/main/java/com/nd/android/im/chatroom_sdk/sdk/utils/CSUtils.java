/*
 * Builds image URLs for chat rooms and users. Room covers come from the chat-room service with a
 * size-320 variant, and user avatars come from the content server as a PNG.
 */
package com.nd.android.im.chatroom_sdk.sdk.utils;

import com.nd.android.im.chatroom_sdk.dao.ServerUrl;
import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.smartcan.content.CsManager;

/**
 * content server工具类
 */
public class CSUtils {
    /**
     * 聊天室头像图片访问路径
     */
    static public String getRoomCoverUrl(String cid) {
        // The room id fills the %s, giving "<base url>/api/chatrooms/<cid>/head". ImageUrlFactory
        // then adds the 320 size and extension settings.
        String hostUrl = String.format(ServerUrl.getUrl() + "/api/chatrooms/%s/head",cid);
        return ImageUrlFactory
                .appendUpon(hostUrl)
                .size(CsManager.CS_FILE_SIZE.SIZE_320.getSize())
                .ext()
                .url();
    }
    /**
     * 用户头像图片访问路径
     */
    static public String getUserAvatarUrl(String uid) {
        // The uid is concatenated as-is, so "42" yields "<cs server>/user/42.png".
        return ServerUrl.getCsServerName() + "/user/" + uid + ".png";
    }
}
