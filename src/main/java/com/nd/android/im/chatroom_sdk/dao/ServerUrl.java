package com.nd.android.im.chatroom_sdk.dao;

/**
 * The chat room server's address (CHAT_ROOM_URL of the IM component's settings) and the content
 * service's server name for its files (CHAT_ROOM_CS_SERVER_NAME), as ChatRoomSdkEntry sets them.
 */
public final class ServerUrl {
    private static String sUrl = "";
    private static String sCsServerName = "";

    private ServerUrl() {
    }

    public static String getUrl() {
        return sUrl;
    }

    public static void setUrl(String url) {
        sUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static String getCsServerName() {
        return sCsServerName;
    }

    public static void setCsServerName(String csServerName) {
        sCsServerName = csServerName;
    }
}
