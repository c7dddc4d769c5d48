package com.gensee.callback;

import com.gensee.entity.ChatMsg;

/**
 * Stand-in for the Gensee live and recorded-class SDK (its rooms, players and document views;
 * served by no registry): a room's chat, as the room SDK (RtSdk) tells it.
 */
public interface IChatCallBack {
    void onChatJoinConfirm(boolean join);

    void onChatMessage(ChatMsg msg);

    void onChatEnable(boolean enable);

    void onChatCensor(long msgId, String filtered);
}
