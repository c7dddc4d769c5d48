/*
 * Maps integer environment codes to constants both ways: getValue returns a constant's code, and
 * forValue looks a code up in a shared SparseArray that each constant fills while it is
 * constructed.
 */
package com.nd.smartcan.accountclient;

import android.util.SparseArray;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @hide 该枚举为老版本代码
 */
@Deprecated
public enum UCEnv {
	/**
	 * 现网环境
	 */
	Product(0),

	/**
	 * 开发环境
	 */
	@Deprecated
	Development(1),
	/**
	 * 测试环境
	 */
	@Deprecated
	Test(2),

	/**
	 * QA环境
	 */
	@Deprecated
	QA(3),

	/**
	 * 预生产环境
	 */

	PreProduct(4),

	/**
	 * aws环境
	 */

	AWS(5),

	PartyHome(6);


	private int intValue;
	private static SparseArray<UCEnv> mappings;

	/**
	 * The array is created lazily because enum constants are built before the other static fields
	 * are initialized, so mappings is still null when Product's constructor runs.
	 */
	private static synchronized SparseArray<UCEnv> getMappings() {
		if (mappings == null) {
			mappings = new SparseArray<UCEnv>();
		}
		return mappings;
	}

	private UCEnv(int value) {
		this.intValue = value;
		getMappings().put(value, this);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public int getValue() {
		return intValue;
	}

	/**
	 * Returns null for a code that no constant registered, for example forValue(4) gives
	 * PreProduct but forValue(7) gives null.
	 */
	public static UCEnv forValue(int value) {
		return getMappings().get(value);
	}

}
