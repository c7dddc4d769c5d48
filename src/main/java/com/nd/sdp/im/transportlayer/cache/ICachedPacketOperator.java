/*
 * Contract for the packet cache: insert, update or delete serialized packets, load them all as
 * send packets keyed by sequence number, and test whether a sequence number is free.
 */
package com.nd.sdp.im.transportlayer.cache;

import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

import java.util.Map;

public interface ICachedPacketOperator {
    CachedPacket insert(String packetContent, int packetSeq, int packetType);

    Map<Integer, SDPBaseSendPacket> query();

    void delete(CachedPacket cachedPacket);

    void update(CachedPacket cachedPacket);

    boolean validateSeq(int packetSeq);
}
