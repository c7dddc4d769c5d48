package com.nd.sdp.im.transportlayer.packet.container;

import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

/**
 *         超时服务器应答队列
 */
public interface IOverTimePacketPool {
    /**
     * 新增超时包
     */
    boolean addNewPacket(SDPBaseSendPacket newPacket);

    /**
     * 从超时包队列中移除包
     */
    boolean removePacket(SDPBaseSendPacket packet);

    /**
     * 根据Seq根据超时包队列中查找超时包
     */
    SDPBaseSendPacket getPacketBySeq(int seq);

    /**
     * 清空
     */
    void clear();
}
