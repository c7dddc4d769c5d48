/*
 * Shared public-chat manager: getIns creates the instance under the class lock on the first call
 * and returns that same instance on every later call.
 */
package com.nd.ele.android.live.chat;

public class PublicChatManager extends ChatManager {
    private static PublicChatManager publicChatManager = null;

    public PublicChatManager() {
    }

    public static PublicChatManager getIns() {
        synchronized (PublicChatManager.class) {
            if (publicChatManager == null) {
                publicChatManager = new PublicChatManager();
            }
        }
        return publicChatManager;
    }
}
