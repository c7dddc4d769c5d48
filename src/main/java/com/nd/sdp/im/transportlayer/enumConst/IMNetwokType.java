/*
 * Lists network kinds with integer codes 0 to 4, converts a code back to its constant and gives
 * each constant a short label.
 */
package com.nd.sdp.im.transportlayer.enumConst;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 当前网络连接类型
 */
public enum IMNetwokType {
	
	/** 未知网络 */
	UNKNOWN(0),
	/** wifi网络 */
	WIFI(1),
	/** 2G网络 */
	SECOND_GENERATION(2),
	/** 3G网络 */
	THIRD_GENERATION(3),
	/** 4G网络 */
	FOURTH_GENERATION(4);

	private int value;

	private IMNetwokType(int value){
		this.value = value;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 根据枚举的值得到枚举
	 * */
	public static IMNetwokType getType(int value){
		// Linear scan over the constants: for example, 3 yields THIRD_GENERATION, while 7 matches
		// nothing and returns null.
		for (IMNetwokType networkType : IMNetwokType.values()){
			if (networkType.getValue() == value){
				return networkType;
			}
		}
		return null;
	}
	
	public int getValue(){
		return this.value;
	}
	
	public String getDesc(){
		// Compares by identity; each of the five constants has its own branch, so the trailing
		// empty string is never returned.
		return WIFI == this ? "WIFI" : 
			SECOND_GENERATION == this ? "2G" : 
				THIRD_GENERATION == this ? "3G" : 
					FOURTH_GENERATION == this ? "4G" : 
						UNKNOWN == this ? "UNKOWN" : "";
	}
}
