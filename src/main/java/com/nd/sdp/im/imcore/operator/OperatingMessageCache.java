package com.nd.sdp.im.imcore.operator;

import com.nd.sdp.im.imcore.message.ISendMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The messages handed to the IM service and not answered yet, by their local id. */
public enum OperatingMessageCache {
    instance;

    private final Map<String, ISendMessage> messages = new ConcurrentHashMap<>();

    public void addCache(ISendMessage message) {
        if (message != null && message.getLocalMsgID() != null) {
            messages.put(message.getLocalMsgID(), message);
        }
    }

    public ISendMessage getCacheMessage(String localMsgId) {
        return localMsgId == null ? null : messages.get(localMsgId);
    }

    public void clear() {
        messages.clear();
    }
}
