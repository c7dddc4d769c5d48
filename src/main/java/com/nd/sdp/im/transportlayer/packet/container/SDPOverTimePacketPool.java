/*
 * Holds packets in a concurrent map keyed by sequence number, at most one per seq, and stamps each
 * with a local send time on entry. Add and remove lock on the pool; lookup and clear use the map
 * directly.
 */
package com.nd.sdp.im.transportlayer.packet.container;

import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 超时队列的实现
 */
public class SDPOverTimePacketPool implements IOverTimePacketPool {

    private Map<Integer, SDPBaseSendPacket> packets;

    public SDPOverTimePacketPool() {
        this.packets = new ConcurrentHashMap<Integer, SDPBaseSendPacket>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    synchronized public boolean addNewPacket(SDPBaseSendPacket newPacket) {
        // A packet whose seq is already stored is refused, and the stored packet keeps its send
        // time.
        if (newPacket == null || packets.containsKey(newPacket.getSeq())) return false;
        newPacket.setLocalSendTime(System.currentTimeMillis());
        packets.put(newPacket.getSeq(), newPacket);
        return true;
    }

    public SDPBaseSendPacket getPacketBySeq(int seq) {
        return packets.get(seq);
    }

    synchronized public boolean removePacket(SDPBaseSendPacket packet) {
        // Removal goes by seq alone, so any packet object with the same seq removes the stored
        // one.
        if (packet == null || !packets.containsKey(packet.getSeq())) return false;

        packets.remove(packet.getSeq());
        return true;
    }

    public void clear() {
        packets.clear();
    }

}
