/*
 * Decides whether video for a course may keep playing in the background, using two preference
 * files: a global switch and a per-course flag keyed by course id.
 */
package com.nd.hy.android.course.utils;

import android.content.Context;

import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

/**
 * 视频是否支持后台播放
 */
public class BackgroundPlayUtil {
	public static final String ALL_VIDEO_BACKGROUND_OPEN_VALUE = "*";
	public static final String ALL_VIDEO_BACKGROUND_OPEN_KEY = "ALL_VIDEO_BACKGROUND_OPEN_KEY";
	
	public static SharedPreferencesUtil getBackgroundUtil(Context context) {
		return new SharedPreferencesUtil(context, "background_courseids");
	}
	
	public static SharedPreferencesUtil getOpenAllUtil(Context context) {
		return new SharedPreferencesUtil(context, "background_open_all");
	}
	
	public static boolean isBackgroundPlay(Context context, String courseId) {
		SharedPreferencesUtil openAllUtil = getOpenAllUtil(context);
		// A stored true for the global switch enables every course; false or absent falls through
		// to the per-course check.
		if (openAllUtil.contains(ALL_VIDEO_BACKGROUND_OPEN_KEY)) {
			boolean isOpenAll = openAllUtil.getBoolean(ALL_VIDEO_BACKGROUND_OPEN_KEY);
			if (isOpenAll) {
				return true;
			}
		}
		SharedPreferencesUtil backgroundUtil = getBackgroundUtil(context);
		// Courses with no stored entry default to false.
		return backgroundUtil.contains(courseId) ? backgroundUtil.getBoolean(courseId) : false;
	}
}
