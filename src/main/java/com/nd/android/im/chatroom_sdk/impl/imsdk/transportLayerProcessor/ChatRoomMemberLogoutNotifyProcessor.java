/*
 * Configures the shared member notification handling for logouts: users listed under the MEMBERS
 * bundle key reach the room as a CHR_MEMBER_LOGOUT system message.
 */
package com.nd.android.im.chatroom_sdk.impl.imsdk.transportLayerProcessor;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 聊天室成员登出
 */
public class ChatRoomMemberLogoutNotifyProcessor extends ChatRoomMemberNotifyProcessor {

    public ChatRoomMemberLogoutNotifyProcessor(Context pContext, int pCode) {
        super(pContext, pCode);
        mCmd = "CHR_MEMBER_LOGOUT";
        mFieldCode = "MEMBERS";
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
