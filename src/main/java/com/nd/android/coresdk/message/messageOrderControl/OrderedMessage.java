/*
 * Keeps one concurrent FIFO queue of messages per content type, created on first request and
 * removed on demand, where the send-order controller holds messages waiting their turn.
 */
package com.nd.android.coresdk.message.messageOrderControl;

import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class OrderedMessage {
    ConcurrentHashMap<String, ConcurrentLinkedQueue<IMMessage>> queuesByContentType = new ConcurrentHashMap<>();

    public OrderedMessage() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns null for a null content type; otherwise it gets or creates the queue, and
     * putIfAbsent makes racing callers all receive the same queue instance.
     */
    public ConcurrentLinkedQueue<IMMessage> getQueue(String contentType) {
        if(contentType == null){
            return null;
        }
        ConcurrentLinkedQueue<IMMessage> queue = queuesByContentType.get(contentType);
        if (queue == null) {
            queue = new ConcurrentLinkedQueue<>();
            ConcurrentLinkedQueue<IMMessage> old = queuesByContentType.putIfAbsent(contentType, queue);
            if (old != null) {
                queue = old;
            }
        }
        return queue;
    }

    public void remove(String contentType) {
        if(contentType != null) {
            queuesByContentType.remove(contentType);
        }
    }

    /**
     * Empties each queue before dropping the map, so a caller still holding a queue reference sees
     * it empty as well.
     */
    public void clear(){
        for (ConcurrentLinkedQueue<IMMessage> messages : queuesByContentType.values()) {
            messages.clear();
        }
        queuesByContentType.clear();
    }
}
