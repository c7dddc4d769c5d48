/*
 * Collects the string keys used with MethodBridge and wraps groups of MethodBridge.call
 * invocations, so callers can trigger course, catalog, exam and enrollment refreshes by name. Each
 * method only passes keys to MethodBridge, and what runs is decided by whatever answers that exact
 * string.
 */
package com.nd.hy.android.lesson.utils;

import com.nd.hy.android.commons.bridge.MethodBridge;

public class MethodBridgeUtil {

	// CourseInfoFragment
	public static final String REQUEST_TAB_COURSE_INFO = "com.nd.hy.android.lesson.fragment.CourseInfoFragment.requestData";
	// CourseExamFragment
	public static final String REQUEST_REFRESH_EXAME_LIST = "com.nd.hy.android.lesson.fragment.CourseExamFragment.request";
	/**
	 * The next/last resource, player, video resource, course info and app id keys are only
	 * declared here, and no method in this class calls them.
	 */
	public static final String OPEN_NEXT_RESOURCE = "com.nd.hy.android.lesson.fragment.openNextResource";
	public static final String OPEN_LAST_RESOURCE = "com.nd.hy.android.lesson.fragment.openLastResource";
	public static final String GET_VIDEO_PLAYER = "com.nd.hy.android.lesson.fragment.getVideoPlayer";
	public static final String GET_VIDEO_RESOURCE = "com.nd.hy.android.lesson.fragment.getVideoResource";
	public static final String GET_COURSE_INFO = "com.nd.hy.android.lesson.fragment.getCourseInfo";
	public static final String GET_APP_ID = "com.nd.hy.android.lesson.fragment.getAppId";

	// 更新活动报名状态
	public static final String METHODBRIDGE_ENROLL_STATE_CHANGE = "com.nd.hy.android.lesson.fragment.refreshEnrollStateChange";
	// 关闭活动报名等页面
	public static final String METHODBRIDGE_CLOSE_SCREENINGS_ENROLL_FRAGMENT = "com.nd.hy.android.lesson.fragment.closeScreengsEnrollFragment";

	/**
	 * Fires three platform-level requests in order; unlike refreshAfterLogin, it uses the platform
	 * course-info key rather than REQUEST_TAB_COURSE_INFO.
	 */
	public static void refreshAfterProgress() {
		MethodBridge.call("com.nd.hy.android.platform.course.RequestCourseInfo");
		MethodBridge.call("com.nd.hy.android.platform.course.RequestCatalog");
		MethodBridge.call("com.nd.hy.android.platform.course.RequestKnowledgeCatalog");
	}
	
	public static void refreshCourseInfo(){
		MethodBridge.call(REQUEST_TAB_COURSE_INFO);
	}
	public static void refreshCatalog(){
		MethodBridge.call("com.nd.hy.android.platform.course.RequestCatalog");
		}
	
	/**
	 * Makes the same catalog and knowledge-catalog calls as refreshAfterProgress, but course info
	 * goes through the tab key REQUEST_TAB_COURSE_INFO.
	 */
	public static void refreshAfterLogin() {
		MethodBridge.call(REQUEST_TAB_COURSE_INFO);
		MethodBridge.call("com.nd.hy.android.platform.course.RequestCatalog");
		MethodBridge.call("com.nd.hy.android.platform.course.RequestKnowledgeCatalog");
	}

	/**
	 * callSafe returns a boxed number that is unboxed here, so callers always get a plain int.
	 */
	public static int getCatalogVisibleFlag() {
		// 7 is the fallback flag when the call cannot be served
		return MethodBridge.callSafe("com.nd.hy.android.platform.course.getCatalogVisibleFlag", 7).intValue();
	}
	
	/**
	 * Sends the enrollment state change first, then asks the exam list to reload.
	 */
	public static void refreshEnroll(){
		MethodBridge.call(METHODBRIDGE_ENROLL_STATE_CHANGE);
		MethodBridge.call(REQUEST_REFRESH_EXAME_LIST);
	}
}
