/*
 * Business-message counterpart of the cached base packet. It keeps the message twice: in mMessage,
 * and in messageWrapper as a BaseSdpMessage that is written to JSON under the key "message".
 * cache() inserts the serialized packet and keeps the returned record. incrementRetryTimes
 * rewrites that record. The restoring constructor parses stored JSON and takes back the retry
 * count, sequence and message, so every restored packet's mMessage is the BaseSdpMessage wrapper.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.aidl.instream.IMessage;
import com.nd.sdp.im.transportlayer.cache.CachedPacket;
import com.nd.sdp.im.transportlayer.cache.ICachedPacketOperator;
import com.nd.sdp.im.transportlayer.cache.IPacketSupportCacheOperator;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 封装App发下来的需要持久化缓存的业务消息包
 */
public abstract class SDPMessageSendPacketSupportCache extends SDPMessageSendPacket implements
		IPacketSupportCacheOperator {
	/**
	 * Named "message" in the JSON; deserializePacket reads it back and also makes it mMessage.
	 */
	@Expose
	@SerializedName("message")
	private BaseSdpMessage messageWrapper;
	protected ICachedPacketOperator mCachedPacketOperator;
	protected Gson mGson;
	protected CachedPacket mCachedPacket;

	public SDPMessageSendPacketSupportCache(IMessage msg) {
		super(msg, MessagePriority.MIDDLE, 60,
				Integer.MAX_VALUE);
		// The superclass has already rejected a null msg, so the wrapper is always built from a
		// real message.
		messageWrapper = new BaseSdpMessage(msg);
		mCachedPacketOperator = TransportLayerInnerFactory.getInstance()
				.getCachedPacketOperator();
		mGson = TransportLayerInnerFactory.getInstance().getGson();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 从缓存恢复时使用，恢复后不会自动发送
	 */
	public SDPMessageSendPacketSupportCache(CachedPacket cachedPacket) {
		super(cachedPacket.getPacketSeq(), MessagePriority.MIDDLE,
				60, Integer.MAX_VALUE);
		mCachedPacketOperator = TransportLayerInnerFactory.getInstance()
				.getCachedPacketOperator();
		mGson = TransportLayerInnerFactory.getInstance().getGson();
		mCachedPacket = cachedPacket;
		// Until this call mMessage is null, because the sequence-taking superclass constructor
		// does not set it.
		deserializePacket(cachedPacket.getPacketContent());
	}

	public BaseSdpMessage getMessageWrapper() {
		return messageWrapper;

	}

	/**
	 * 重试次数增加后更新持久化内容
	 */
	@Override
	public void incrementRetryTimes() {
		super.incrementRetryTimes();
		// Needs mCachedPacket from cache() or the restoring constructor. The new retry count is
		// written into the stored JSON before the update.
		mCachedPacket.setPacketContent(serializePacket());
		mCachedPacketOperator.update(mCachedPacket);
	}

	@Override
	public String serializePacket() {
		return mGson.toJson(this);
	}

	@Override
	public SDPBaseSendPacket deserializePacket(String packetContent) {
		if (TextUtils.isEmpty(packetContent)) {
			throw new IllegalArgumentException("Param packetContent json can not be empty.");
		}
		// 从反序列化出的包中恢复重试次数、序号和消息
		SDPMessageSendPacketSupportCache addfriendPacket = mGson.fromJson(
				packetContent, this.getClass());
		this.mRetryTimes = addfriendPacket.getRetryTimes();
		this.mSeq = addfriendPacket.getSeq();
		this.messageWrapper = addfriendPacket.getMessageWrapper();
		// After a restore, getMessage returns the BaseSdpMessage wrapper, not the caller's
		// original IMessage object.
		mMessage = messageWrapper;
		return addfriendPacket;
	}

	/**
	 * 缓存本包，子类可以有选择的进行覆写
	 */
	@Override
	public void cache() {
		// The returned record is the one that incrementRetryTimes later updates.
		mCachedPacket = mCachedPacketOperator.insert(serializePacket(), mSeq, getPacketType());
	}

}
