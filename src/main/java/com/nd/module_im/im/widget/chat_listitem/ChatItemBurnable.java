package com.nd.module_im.im.widget.chat_listitem;

/**
 * A chat item of a message that can burn after reading: it is told its conversation.
 */
public interface ChatItemBurnable {
    void setConversationId(String conversationId);
}
