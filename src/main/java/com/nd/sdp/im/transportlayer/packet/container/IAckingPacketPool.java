/*
 * Contract for a pool of sent packets that waits for server replies. Packets are added, then
 * looked up or removed by sequence number.
 */
package com.nd.sdp.im.transportlayer.packet.container;

import com.nd.sdp.im.transportlayer.aidl.instream.IMessage;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

import java.util.List;

/**
 *         等待服务器应答队列
 */
public interface IAckingPacketPool {
    boolean isEmpty();

    /**
     * 放入包
     */
    boolean addNewPacket(SDPBaseSendPacket newPacket);

    /**
     * 根据SEQ号从队列中移除包
     */
    SDPBaseSendPacket removePacketBySeq(int seq);

    /**
     * 根据SEQ号从队列中去找包
     */
    SDPBaseSendPacket getPacketBySeq(int seq);

    /**
     * 清空
     */
    void clear();

    List<SDPBaseSendPacket> getPacketPoolCopy();

    /**
     * SDPAckingPacketPool matches both overloads on the local message ID, ignoring case.
     */
    boolean hasMessage(IMessage message);

    boolean hasMessage(String localMsgID);
}
