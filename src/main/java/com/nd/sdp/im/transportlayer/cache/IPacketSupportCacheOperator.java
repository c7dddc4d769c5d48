package com.nd.sdp.im.transportlayer.cache;

import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

/**
 * Implemented by send packets that can store themselves. getPacketType must match a
 * CachedPacketType value for the packet to be rebuilt.
 */
public interface IPacketSupportCacheOperator {
    /**
     * 获取packet的类型
     *
     * @return 为了分辨packet类型
     */
    int getPacketType();

    /**
     * 序列化一个对象
     *
     * @return 序列化后的字符串
     */
    String serializePacket();

    /**
     * 反序列化成一个对象
     *
     * @param content 序列化后的内容
     */
    SDPBaseSendPacket deserializePacket(String content);

    /**
     * 自己进行缓存
     */
    void cache();
}
