/*
 * Identifies which transport library is in use, by code 0 or 1, and converts between code,
 * constant and label.
 */
package com.nd.sdp.im.transportlayer.enumConst;

import com.nd.sdp.imapp.fix.Hack;

/**
 * TransLibType 传输库类型
 */
public enum TransLibType{
	/** MINA */
	MINA(0),
	/** TRANTOR */
	TRANTOR(1);
	
	private int	value;

	private TransLibType(int value){
		this.value = value;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public int getValue(){
		return value;
	}

	/**
	 * 根据value值返回传输库类型，找不到时返回null
	 */
	public static TransLibType getType(int value){
		for (TransLibType type : TransLibType.values()){
			if (type.getValue() == value){
				return type;
			}
		}
		return null;
	}

	/**
	 * Matches on code; both codes 0 and 1 are covered, so the empty-string result never occurs.
	 */
	public String getDesc(){
		return MINA.getValue() == this.getValue() ? "MINA" : TRANTOR
				.getValue() == this.getValue() ? "TRANTOR" : "";
	}
}
