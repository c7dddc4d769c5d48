package com.nd.ele.android.live.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat lines of a room, in the order they came; the chat lists read them from here.
 */
public class ChatManager {

    private final List<AbsChatMessage> mMsgList = new ArrayList<>();

    public synchronized void addMsg(AbsChatMessage msg) {
        mMsgList.add(msg);
    }

    public synchronized List<AbsChatMessage> getMsgList() {
        return new ArrayList<>(mMsgList);
    }

    public synchronized void clearAll() {
        mMsgList.clear();
    }
}
