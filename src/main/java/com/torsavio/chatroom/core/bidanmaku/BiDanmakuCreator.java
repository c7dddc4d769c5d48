package com.torsavio.chatroom.core.bidanmaku;

import android.content.Context;
import android.graphics.Color;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

/**
 * Makes the danmaku of the chat room's messages, with the app's context: a text message's text,
 * at the video's time, the viewer's own in another colour, on at most MAX_LINES lines.
 */
public class BiDanmakuCreator {
    private static final int MAX_LINES = 5;

    private final Context context;

    public BiDanmakuCreator(Context context) {
        this.context = context;
    }

    /** Fills danmaku with message; a message with no text leaves its text empty. */
    public void packDanmaku(Context context, BaseDanmaku danmaku, ISDPMessage message, long time, boolean isMyMessage) {
        danmaku.text = message instanceof ITextMessage ? ((ITextMessage) message).getText() : "";
        danmaku.textColor = isMyMessage ? Color.YELLOW : Color.WHITE;
        danmaku.setTime(time);
    }

    public int getMaxLines() {
        return MAX_LINES;
    }
}
