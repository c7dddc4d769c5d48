package com.torsavio.chatroom;

import android.content.Context;

import com.nd.sdp.live.SmartLiveComponent;

/**
 * The live chat room's settings, given by the live components at their start (whether the chat
 * room is on, how many messages its list keeps, the longest input), and its hand-over of a click
 * on a sender's name to the live component's event.
 */
public class SmartLiveChatRoomEngine {
    private static boolean chatRoomEnable;
    private static int chatRoomMessageLimit;
    private static int maxChatInput;

    public static void init(boolean enable, int messageLimit, int maxInput) {
        chatRoomEnable = enable;
        chatRoomMessageLimit = messageLimit;
        maxChatInput = maxInput;
    }

    public static boolean isChatRoomEnable() {
        return chatRoomEnable;
    }

    public static int getChatRoomMessageLimit() {
        return chatRoomMessageLimit;
    }

    public static int getMaxChatInput() {
        return maxChatInput;
    }

    public static void notifyClickPersonName(Context context, String uid) {
        SmartLiveComponent.notifyClickPersonName(context, uid);
    }
}
