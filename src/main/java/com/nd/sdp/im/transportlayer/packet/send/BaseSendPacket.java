/*
 * Holds the state shared by all outgoing packets: local send time, retry count, timeout, maximum
 * retries and whether an ACK is expected. Only the retry count is marked for Gson serialization,
 * under the name "retry_times". The defaults are a 60000 ms timeout, one retry and ACK on.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nd.sdp.packet.Packet;
import com.nd.sdp.packet.OutgoingPacket;

public abstract class BaseSendPacket implements OutgoingPacket {
	/**
	 * 本地发送时间
	 */
	protected long mLocalSendTime = 0;

	/**
	 * 该请求包的重试次数，每重发一次则+1
	 * 
	 * @Expose/@SerializedName: 序列化时保存该字段，并使用简化的字段名
	 */
	@Expose
	@SerializedName("retry_times")
	protected int mRetryTimes = 0;

	/**
	 * 超时时间间隔,单位:毫秒
	 */
	protected int mOverTimeSpan = 60000;

	/**
	 * 最大重试次数
	 */
	protected int mMaxRetryTimes = 1;

	/**
	 * 是否需要ACK回应
	 */
	protected boolean mNeedAck = true;

	public BaseSendPacket() {
	}

	public BaseSendPacket(int overTimeSpan, int maxRetryTimes) {
		// Both values must be positive, or construction fails before any field is set.
		if (overTimeSpan <= 0 || maxRetryTimes <= 0) {
			throw new IllegalArgumentException("Params must be positive.");
		}
		// 发送包超时时间间隔(秒)
		this.mOverTimeSpan = overTimeSpan * 1000;
		// The timeout arrives in seconds and is stored in milliseconds, so 60 becomes 60000.
		this.mMaxRetryTimes = maxRetryTimes;

	}

	/**
	 * 设置本地发送时间
	 */
	public void setLocalSendTime(long time) {
		mLocalSendTime = time;
	}

	/**
	 * 
	 * @return 返回重试次数
	 */
	public int getRetryTimes() {
		return mRetryTimes;
	}

	/**
	 * @return 返回最大重试次数
	 */
	public int getMaxRetryTimes() {
		return mMaxRetryTimes;
	}

	/**
	 * 判断是否需要对发送的数据包进行ACK
	 * 
	 * @return 如果server需要回应则返回true
	 */
	public boolean isNeedAck() {
		return mNeedAck;
	}

	/**
	 * 发送次数自增1次
	 */
	public void incrementRetryTimes() {
		// The count is not checked against mMaxRetryTimes here; it is compared elsewhere.
		mRetryTimes += 1;
	}

	/**
	 * 始终返回false
	 */
	public boolean isMyResponse(Packet packet) {
		return false;
	}
}
