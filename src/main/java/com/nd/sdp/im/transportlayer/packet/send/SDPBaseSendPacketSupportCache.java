/*
 * Base for non-message send packets that persist themselves as JSON through the cached-packet
 * operator and Gson taken from TransportLayerInnerFactory. A new packet gets a storage record only
 * when cache() inserts it and keeps the returned CachedPacket. A packet rebuilt from a
 * CachedPacket parses the stored JSON and takes back its retry count and sequence. Each
 * incrementRetryTimes call writes the new state back into that same record, so cache() or the
 * restoring constructor must run before any retry.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.cache.CachedPacket;
import com.nd.sdp.im.transportlayer.cache.ICachedPacketOperator;
import com.nd.sdp.im.transportlayer.cache.IPacketSupportCacheOperator;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 封装需要进行持久化缓存的发送包（业务层消息除外）
 *
 */
public abstract class SDPBaseSendPacketSupportCache extends SDPBaseSendPacket implements
IPacketSupportCacheOperator {
    protected ICachedPacketOperator mCachedPacketOperator;
    protected Gson mGson;
    protected CachedPacket mCachedPacket;

    public SDPBaseSendPacketSupportCache() {
        // Same settings as the restoring constructor: MIDDLE priority, 60 as the overtime value
        // and Integer.MAX_VALUE as the retry cap.
        super(MessagePriority.MIDDLE, 60, Integer.MAX_VALUE);
        mCachedPacketOperator = TransportLayerInnerFactory.getInstance().getCachedPacketOperator();
        mGson = TransportLayerInnerFactory.getInstance().getGson();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 从缓存恢复时使用，恢复后不会自动发送
     */
    public SDPBaseSendPacketSupportCache(CachedPacket cachedPacket) {
        // Reuses the stored sequence, so a restored packet keeps the number it was cached under.
        super(cachedPacket.getPacketSeq(), MessagePriority.MIDDLE,
              60, Integer.MAX_VALUE);
        mCachedPacketOperator = TransportLayerInnerFactory.getInstance().getCachedPacketOperator();
        mGson = TransportLayerInnerFactory.getInstance().getGson();
        mCachedPacket = cachedPacket;
        // Must run after mGson is set; content that is null or empty throws
        // IllegalArgumentException.
        deserializePacket(cachedPacket.getPacketContent());
    }

    @Override
    public String serializePacket() {
        // Serializes the whole runtime object with the shared Gson instance, so which fields are
        // written depends on that instance's configuration.
        return mGson.toJson(this);
    }

    @Override
    public SDPBaseSendPacket deserializePacket(String packetContent) {
        if(TextUtils.isEmpty(packetContent)) {
            throw new IllegalArgumentException("Param packetContent json can not be empty.");
        }
        // 从反序列化出的包中恢复重试次数和序号
        SDPBaseSendPacketSupportCache addfriendPacket = mGson.fromJson(packetContent, this.getClass());
        // fromJson builds a separate instance of the runtime subclass, so subclass fields are
        // parsed. Only the retry count and sequence are copied onto this object, and the parsed
        // copy is returned.
        this.mRetryTimes = addfriendPacket.getRetryTimes();
        this.mSeq = addfriendPacket.getSeq();
        return addfriendPacket;
    }

    @Override
    public void incrementRetryTimes() {
        super.incrementRetryTimes();
        // Needs mCachedPacket from cache() or the restoring constructor. The incremented count is
        // serialized before update, so a later restore resumes from it.
        mCachedPacket.setPacketContent(serializePacket());
        mCachedPacketOperator.update(mCachedPacket);
    }

    /**
     * 缓存本包，子类可以有选择的进行覆写
     */
    @Override
    public void cache() {
        // The record returned by insert is the one later retry updates rewrite.
        mCachedPacket = mCachedPacketOperator.insert(serializePacket(), mSeq,
                                                     getPacketType());
    }
}
