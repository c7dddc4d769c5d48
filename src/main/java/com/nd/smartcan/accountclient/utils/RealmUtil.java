/*
 * Supplies the realm "uc.sdp.nd" when a given realm is null or empty, and tests whether a realm
 * equals that same value.
 */
package com.nd.smartcan.accountclient.utils;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

public class RealmUtil {

	public RealmUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 判断realm是否为空，为空的情况下使用默认的‘uc.sdp.nd’
	 */
	public static String defaultRealm(String realm) {
		return TextUtils.isEmpty(realm) ? "uc.sdp.nd" : realm;
	}

	/**
	 * 判断认证域是否是默认值
	 */
	public static boolean equalsDefaultRealm(String realm) {
		// TextUtils.equals accepts null, so a null realm gives false here rather than an
		// exception.
		return TextUtils.equals(realm, "uc.sdp.nd");
	}
}
