package com.torsavio.chatroom.core.bidanmaku;

import android.content.Context;

/**
 * Makes the danmaku of the chat room's messages, with the app's context.
 */
public class BiDanmakuCreator {
    private final Context context;

    public BiDanmakuCreator(Context context) {
        this.context = context;
    }
}
