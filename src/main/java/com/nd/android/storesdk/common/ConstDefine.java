/*
 * Holds string constants shared across the SDK: a client type label, a parameter key, and two URL
 * placeholder key/content pairs. Each content string is its key wrapped in ${...}, the same text
 * RequireUrl uses as its URL prefixes.
 */
package com.nd.android.storesdk.common;

import com.nd.sdp.imapp.fix.Hack;

public class ConstDefine {
	public static final String FORUM_CLIENT_TYPE = "Android";

	public ConstDefine() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static class ParamKeyConst {
		public static final String ADDITION = "addition";

		public ParamKeyConst() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
			
	public static class UrlResourceConst {
		public static final String URL_RESOURCE_KEY = "baseURL";
		/**
		 * Keep this literal identical to RequireUrl.BASE_URL so the two stay in step.
		 */
		public static final String URL_RESOURCE_CONTENT = "${baseURL}";
		
		public static final String LOGISTIC_URL_RESOURCE_KEY = "logisticBaseURL";
		public static final String LOGISTIC_URL_RESOURCE_CONTENT = "${logisticBaseURL}";

		public UrlResourceConst() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
	
}
