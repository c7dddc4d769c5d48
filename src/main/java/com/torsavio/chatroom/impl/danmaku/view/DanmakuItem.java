package com.torsavio.chatroom.impl.danmaku.view;

import android.content.Context;

/**
 * A danmaku text item: its text, the width of the view it crosses, its start, colour, size in dp,
 * speed and whether it is the user's own.
 */
public class DanmakuItem implements IDanmakuItem {
    private final Context context;
    private final CharSequence content;
    private final int viewWidth;
    private final int startY;
    private final int textColorRes;
    private final int textSizeDp;
    private final float speedFactor;
    private final boolean mine;

    public DanmakuItem(Context context, CharSequence content, int viewWidth, int startY, int textColorRes,
                       int textSizeDp, float speedFactor, boolean mine) {
        this.context = context;
        this.content = content;
        this.viewWidth = viewWidth;
        this.startY = startY;
        this.textColorRes = textColorRes;
        this.textSizeDp = textSizeDp;
        this.speedFactor = speedFactor;
        this.mine = mine;
    }
}
