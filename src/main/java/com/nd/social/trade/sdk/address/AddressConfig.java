/*
 * Holds the address API version segment and a base URL that starts empty and is set by
 * AddressSdkManager.init.
 */
package com.nd.social.trade.sdk.address;

import com.nd.sdp.imapp.fix.Hack;

public class AddressConfig {
	public static final String ADDRESS_VERSION = "v0.1/";
	public static String ADDRESS_BASE_URL = "";

	public AddressConfig() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
