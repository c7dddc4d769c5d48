package com.gensee.player;

import com.gensee.entity.ChatMsg;

/**
 * Stand-in for the Gensee live and recorded-class SDK (its rooms, players and document views;
 * served by no registry): a live room's chat.
 */
public interface OnChatListener {
    void onChatWithPerson(ChatMsg msg);

    void onChatWithPublic(ChatMsg msg);

    void onMute(boolean isMute);

    void onRoomMute(boolean isMute);

    void onReconnection();

    void onChatcensor(String type, String id);
}
