package com.nd.module_im.im.widget.popView;

import android.content.Context;
import android.util.AttributeSet;

import com.torsavio.chatroom.impl.im.widget.HawkingLiveChatPopNewMessage;

/**
 * The chat page's count of new messages below the visible ones (the chat room's badge): each
 * message received while the list is scrolled up adds one, the tip shows while there are any.
 */
public class ChatPopNewMessage extends HawkingLiveChatPopNewMessage {
    public ChatPopNewMessage(Context context) {
        super(context);
    }

    public ChatPopNewMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void increaseCount() {
        addCount();
    }

    public void showTip() {
        checkVisibility();
    }
}
