package com.nd.module_im.im.widget;

import android.text.style.ForegroundColorSpan;

/**
 * The "@name" of a user mentioned in the chat input: it carries the user's uid (sent as
 * <at uid="...">name</at>) and shows in the mention colour.
 */
public class AtMentionSpan extends ForegroundColorSpan {
    private static final int MENTION_COLOR = 0xFF3F7FD7;
    public final String uid;

    public AtMentionSpan(String uid) {
        super(MENTION_COLOR);
        this.uid = uid;
    }
}
