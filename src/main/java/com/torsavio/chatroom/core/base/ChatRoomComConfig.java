package com.torsavio.chatroom.core.base;

/**
 * The chat room's settings from the page that hosts it: the prefix of visitors' nick names.
 */
public class ChatRoomComConfig {
    private static String sSmartLiveVisitorNicknamePrefix = "";

    public static void setsSmartLiveVisitorNicknamePrefix(String prefix) {
        sSmartLiveVisitorNicknamePrefix = prefix;
    }
}
