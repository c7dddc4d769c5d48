package com.nd.module_im.viewInterface.chat.multicheck;

/**
 * A chat item view that can show its message's delay mark (a message sent late): the chat page's
 * adapter (SDPMessageAdapter) enables it on each such view it creates; elsewhere (forwarded
 * messages, history) it stays hidden.
 */
public interface AnimationViewHolder {
    void enableDelayText();
}
