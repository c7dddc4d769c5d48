/*
 * Thin wrappers over UserAdapterHelper: one checks a birth-date string against today, the other
 * picks a display name or falls back to the uid's text.
 */
package com.nd.android.flower.sendutil;

import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.social3.org.UserInfo;

public class BirthdayUtils {
	public static boolean isBirthdayToday(String pBirthSting) {
		return UserAdapterHelper.isBirthdayToday(pBirthSting, false);
	}

	public static String getUserDisplayName(UserInfo userInfo, long uid) {
		return userInfo != null ? UserAdapterHelper.getDisplayName(userInfo) : String.valueOf(uid);
	}
}
