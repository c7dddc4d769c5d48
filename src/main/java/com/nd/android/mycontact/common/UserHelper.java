/*
 * Static helpers for user details: a display name with fallbacks, lowercased full and short names,
 * the birthday from org ex-info, an estimate of the current server time and a birthday check.
 * isBirthdayToday(User) ties the last two together by checking the birthday against the estimated
 * server time. A null user gives null or false.
 */
package com.nd.android.mycontact.common;

import android.os.SystemClock;
import android.text.TextUtils;

import com.nd.android.mycontact.OrgConfig;
import com.nd.sdp.im.common.utils.calendar2.LunarCalendar;
import com.nd.sdp.im.common.utils.calendar2.LunarUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public final class UserHelper {

	public UserHelper() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 获取用户名字
	 * <ul>
	 * <li>$信息 = 昵称 -> 真实姓名(按语言选择全名) -> 员工号(按配置) -> 用户ID$
	 * </ul>
	 *
	 * @param user {@link User}
	 * @return 名字
	 */
	public static final String getUserDisplayName(User user) {

		if (user == null) {
			return null;
		}

		String displayName = user.getNickName();
		if (TextUtils.isEmpty(displayName)) {
			// 根据语言环境来获取
			Map<String, Object> exInfo = user.getOrgExInfo();
			String lan = CommonUtil.getCurrSysLanguage();
			// Chinese locales, whose language code starts with "zh", use real_name; all others use
			// real_name_full.
			if (lan.startsWith("zh")) {
				if (exInfo != null && exInfo.get("real_name") != null) {
					// A stored null is skipped so that the fallback still applies.
					displayName = String.valueOf(exInfo.get("real_name"));
				}
			} else {
				if (exInfo != null && exInfo.get("real_name_full") != null) {
					displayName = String.valueOf(exInfo.get("real_name_full"));
				}
			}

			// A real name that is present but empty also falls through, so the uid is the last
			// resort and a non-null user never gets an empty name.
			if (TextUtils.isEmpty(displayName)) {
				// 按配置决定是否显示员工号
				if (OrgConfig.isOrgCodeVisible()) {
					displayName = CommonUtil.getUserOrgId(user);
				}
				if (TextUtils.isEmpty(displayName)) {
					displayName = String.valueOf(user.getUid());
				}
			}

		}
		return displayName;
	}

	/**
	 * Uses the user's full nickname or, when that is empty, real_name_full from org ex-info with
	 * an empty string as default, and lowercases the result.
	 */
	public static String getNickNameFull(User user) {

		if (user == null) {
			return null;
		}

		String realName = user.getNickNameFull();
		if (TextUtils.isEmpty(realName)) {
			Map<String, Object> exInfo = user.getOrgExInfo();
			realName = MapHelper.getStringValueByKey(exInfo, "real_name_full", "");
		}
		
		if(!TextUtils.isEmpty(realName)) {
			realName = realName.toLowerCase();
		}

		return realName;
	}

	/**
	 * Works like getNickNameFull, but with the short nickname and real_name_short.
	 */
	public static String getNickNameShort(User user) {
		if (user == null) {
			return null;
		}

		String realName = user.getNickNameShort();
		if (TextUtils.isEmpty(realName)) {
			Map<String, Object> exInfo = user.getOrgExInfo();
			realName = MapHelper.getStringValueByKey(exInfo, "real_name_short", "");
		}
		
		if(!TextUtils.isEmpty(realName)) {
			realName = realName.toLowerCase();
		}

		return realName;
	}

	public static String getBirthday(User user) {

		if (user == null) {
			return null;
		}

		Map<String, Object> orgExInfo = user.getOrgExInfo();
		// Missing values default to an empty string, so callers test for empty rather than null.
		return MapHelper.getStringValueByKey(orgExInfo, "birthday", "");
	}

	/**
	 * 获取当前服务器时间
     */
	public static long getServiceTime() {
		// Adds the device's elapsed time to the server time held by the current token and
		// subtracts the login time; e.g. a token time of 1,000,000, elapsed 50,000 and login
		// 20,000 give 1,030,000. Without a user, token or token time it returns 0.
		CurrentUser user = UCManager.getInstance().getCurrentUser();
		if(user != null && user.getMacToken() != null && user.getMacToken().getCurrentTime() != null) {
			long dateDiff = user.getMacToken().getCurrentTime().getTime();
			long systemDiff = SystemClock.elapsedRealtime();
			long loginTime = user.getLoginTime();
			return dateDiff + systemDiff - loginTime;
		}
		return 0L;
	}

	/**
	 * 判断 指定的时间 用户的生日是否是今天
     */
	public static boolean isBirthdayToday(long time, User user) {
		if (user == null) {
			return false;
		}
		String birth = getBirthday(user);
		if (birth == null || TextUtils.isEmpty(birth)) {
			return false;
		}
		// The first two parts of the birthday, split on "-", are read as month and day, e.g.
		// "03-15" gives March 15; fewer parts or non-numbers give false.
		String[] birthstr = birth.split("-");
		if (birthstr.length < 2) {
			Logger.w("isBirthdayToday", "user birth " + birth);
			return false;
		}
		int userBirthMonth = StringUtils.parseStringToInt(birthstr[0], -1);
		int userBirthDay = StringUtils.parseStringToInt(birthstr[1], -1);
		if (userBirthMonth == -1 || userBirthDay == -1) {
			Logger.w("isBirthdayToday", "user birth " + birth);
			return false;
		}
		int birthtype = MapHelper.getIntValueByKey(user.getOrgExInfo(), "birthday_type", 0);
		// A birthday_type of 1 marks a lunar birthday, which is compared against the lunar date of
		// the given time; any other value compares the Gregorian date.
		boolean isLunar = birthtype == 1;
		boolean result = false;
		if (!isLunar) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(time);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// Calendar months start at 0, so 1 is added to match the stored month.
			int month = calendar.get(Calendar.MONTH) + 1;
			if (day == userBirthDay && month == userBirthMonth) {
				return true;
			}
		} else {
			LunarCalendar calendar = LunarUtils.getLunarCalendar(new Date(time));
			int day = calendar.getDay();
			int month = calendar.getMonth();
			if (day == userBirthDay && month == userBirthMonth) {
				return true;
			}
		}

		return result;
	}

	public static boolean isBirthdayToday(User user) {
		// The check uses the estimated server time rather than the device clock.
		long time = UserHelper.getServiceTime();
		return isBirthdayToday(time, user);
	}
}
