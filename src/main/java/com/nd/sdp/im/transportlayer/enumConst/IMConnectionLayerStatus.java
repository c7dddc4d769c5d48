/*
 * Names the three transport-layer connection states, each tied to an integer code that getType
 * maps back to its constant. It also supplies a text label per state and a fixed broadcast name
 * for announcing status changes.
 */
package com.nd.sdp.im.transportlayer.enumConst;

import com.nd.sdp.imapp.fix.Hack;

/**
 * IM 连接状态(传输层状态)
 */
public enum IMConnectionLayerStatus {
	/** 已建立传输层连接 */
	Connected(1),
	/** 连接中 */
	Connecting(2),
	/** 已断开 */
	Disconnected(3);

	private int value;

	private IMConnectionLayerStatus(int status) {
		this.value = status;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public int getValue() {
		return value;
	}

	/**
	 * 根据value返回枚举类型，找不到时返回null
	 */
	public static IMConnectionLayerStatus getType(int value) {
		for (IMConnectionLayerStatus pType : IMConnectionLayerStatus.values()) {
			if (pType.getValue() == value) {
				return pType;
			}
		}
		return null;
	}
	
	/**
	 * Matches by code rather than by identity; the three codes all differ, so each constant gets
	 * its own name and the final Disconnected fallback is never used.
	 */
	public String getDesc(){
		return Connected.getValue() == this.value ? "Connected" : 
			Connecting.getValue() == this.value ? "Connecting" : 
			Disconnected.getValue() == this.value ? "Disconnected" : "Disconnected";
	}
	
	public static String getBroadcastName() {
		return "transportlayer.connectionstatus.changed";
	}
}
