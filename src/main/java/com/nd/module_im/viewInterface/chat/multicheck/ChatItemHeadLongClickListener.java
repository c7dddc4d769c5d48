package com.nd.module_im.viewInterface.chat.multicheck;

/**
 * Told when the avatar of a chat item is long-clicked (the input then mentions its sender).
 */
public interface ChatItemHeadLongClickListener {
    void onHeadLongClick(String uid);
}
