/*
 * Process-wide static store for the current chat context and a flag telling whether the chat view
 * is in front. BlessChatLifeCycleImpl writes both. The flag starts true before any chat exists.
 * release clears only the context and leaves the flag at its last value.
 */
package com.nd.module_bless_msg_plugin.sdk.msg.chat;

import com.nd.android.im.extend.interfaces.context.IChatContext;
import com.nd.sdp.imapp.fix.Hack;

/**
 * @Descriptor: 会话内上下文持有类
 */

public class ChatContextHolder {
    private static IChatContext iChatContext;
    /**
     * Starts true, so a read before any chat lifecycle event reports the chat as in view.
     */
    private static boolean isChatView = true;

    public static IChatContext getChatContext() {
        return iChatContext;
    }

    public static void setChatContext(IChatContext iChatContext) {
        ChatContextHolder.iChatContext = iChatContext;
    }

    private ChatContextHolder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void release() {
        iChatContext = null;
    }

    public static boolean isIsChatView() {
        return isChatView;
    }

    public static void setIsChatView(boolean isChatView) {
        ChatContextHolder.isChatView = isChatView;
    }
}
