/*
 * Contract for a buffer of packets waiting to be sent. Packets are pushed in, popped out one at a
 * time, copied for inspection, or searched and deleted by message.
 */
package com.nd.sdp.im.transportlayer.packet.container;

import com.nd.sdp.im.transportlayer.aidl.instream.IMessage;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

import java.util.List;

/**
 * 待发包的缓冲池
 */
public interface IPendingPacketPool {
    /**
     * 是否为空
     */
    boolean isEmpty();

    /**
     * 往缓冲池压入一个包
     */
    boolean pushPacket(SDPBaseSendPacket packet);

    /**
     * 从缓冲池拉出一个包
     */
    SDPBaseSendPacket popPacket();

    /**
     * 获取缓冲池的copy
     */
    List<SDPBaseSendPacket> getPendingPoolCopy();

    /**
     * 清空缓冲池
     */
    void clear();

    /**
     * 是否包含该消息
     */
    boolean hasMessage(IMessage message);

    boolean hasMessage(String msgId);

    /**
     * In SDPPendingPacketPool only the first matching packet is deleted.
     */
    void deleteMessage(IMessage message);
}
