/*
 * Chooses the employee and sports server base URLs for the app's environment and builds endpoint
 * URLs and the sid value from them. The URLs are set lazily: each getter calls initUrls with the
 * environment from AppFactory when the field it needs is still empty.
 */
package com.erp.android.employee.common;

import android.text.TextUtils;

import com.erp.service.app.NDApp;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class EmployeeConfig {

	public final static String UserInfoGetAction = "com.nd.erp.UserInfoGetAction";

	public static String EMPLOYEE_SERVER_URL;

	public static String EMPLOYEE_SPORT_SERVER_URL;

	private static final String checkMethodName = "GET";

	/**
	 * Shared mutable paging defaults: a first page index of 1 and 20 rows per page.
	 */
	public static int PageIndex = 1;

	public static int PageSize = 20;

	private static String sid;

	public static void initUrls(ProtocolConstant.ENV_TYPE envType) {
		// FORMAL and FORMAL_B share one set of hosts, AWS has its own, and any other environment,
		// null included, falls through to the test hosts.
		if (envType == ProtocolConstant.ENV_TYPE.FORMAL || envType == ProtocolConstant.ENV_TYPE.FORMAL_B) {
			EMPLOYEE_SERVER_URL = "https://portal.example";
			EMPLOYEE_SPORT_SERVER_URL = "https://portal.example/Api";
		} else if (envType == ProtocolConstant.ENV_TYPE.AWS) {
			EMPLOYEE_SERVER_URL = "https://portal-aws.example";
			EMPLOYEE_SPORT_SERVER_URL = "https://portal-aws.example/Api";
		} else {
			EMPLOYEE_SERVER_URL = "https://portal-test.example";
			EMPLOYEE_SPORT_SERVER_URL = "https://portal-test.example/Api";
		}
	}

	public static String getAPIUrl(String module, String method) {
		// initUrls always assigns both base URLs together, so checking one field is enough to know
		// both are set.
		if (TextUtils.isEmpty(EMPLOYEE_SERVER_URL)) {
			ProtocolConstant.ENV_TYPE envType = AppFactory.instance()
					.getConfigManager().getEnvironment();
			initUrls(envType);
		}

		String result = EMPLOYEE_SERVER_URL + "/" + module + "/" + method
				+ ".aspx";
		return result;

	}

	public static String getAPISPortUrl(String module, String method) {
		if (TextUtils.isEmpty(EMPLOYEE_SPORT_SERVER_URL)) {
			ProtocolConstant.ENV_TYPE envType = AppFactory.instance()
					.getConfigManager().getEnvironment();
			initUrls(envType);
		}

		String result = EMPLOYEE_SPORT_SERVER_URL + "/" + module + "/"
				+ method;
		return result;

	}

	public static String getSid() {
		if (TextUtils.isEmpty(EMPLOYEE_SERVER_URL)) {
			ProtocolConstant.ENV_TYPE envType = AppFactory.instance()
					.getConfigManager().getEnvironment();
			initUrls(envType);
		}
		
		// The sid is recomputed on every call from the auth header for a GET on the base URL; line
		// breaks are removed because a header or parameter value must stay on one line.
		sid = NDApp
				.getAuthHeader(checkMethodName, EMPLOYEE_SERVER_URL)
				.replace("\n", "");
		return sid;
	}

}
