/*
 * Public-chat message type that adds no members to AbsChatMessage.
 */
package com.nd.ele.android.live.chat;

public class PublicChatMessage extends AbsChatMessage {
    public PublicChatMessage() {
    }
}
