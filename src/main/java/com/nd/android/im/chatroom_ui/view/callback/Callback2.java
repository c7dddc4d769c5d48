package com.nd.android.im.chatroom_ui.view.callback;

/**
 * A result handed back by a list item to its page.
 */
public interface Callback2<T> {
    void onResult(T result);
}
