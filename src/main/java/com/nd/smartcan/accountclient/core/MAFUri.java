/*
 * Maps a deployment environment to base addresses for three services: content storage, the session
 * lookup that storage access queries first, and UC. It also holds the config keys and placeholder
 * values, the version prefixes and the API path segments used to build request URLs. Each
 * no-argument getter passes UCEnv.Product to its overload. Each overload switches on
 * ucEnv.getValue(). A null environment or an unlisted value gets the same address as value 0.
 * Every returned base ends in "/", so appending a version and a segment, for example "v0.93/" then
 * "users", leaves exactly one slash between the parts.
 */
package com.nd.smartcan.accountclient.core;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCEnv;

import java.io.Serializable;

/**
 * 从MCS获取的URI键值定义与相关内部接口URI定义
 */
public final class MAFUri implements Serializable {
	/**
	 * Fixed serialization id; changing it stops previously serialized instances from being read
	 * back.
	 */
	private static final long serialVersionUID = 6066038404055442044L;

	private static final String TAG = "MAFUri";
	
	/**
	 * Ends in "/" like the base addresses, so it can sit directly between a base and a path
	 * segment.
	 */
	public static final String CS_VERSION = "v0.1/";
	
	public static final String CS_GET_PRO_URL = "http://cdncs.vendor.example/";

	/**
	 * UC 私有API前缀
	 */
	public static final String UC_VERSION = "v0.93/";

	/**
	 * The deprecated key has the same text as HTTP_CONFIG_KEY_UC_BASE_URL, so either name reads
	 * the same config entry.
	 */
	@Deprecated
	public static final String HTTP_CONFIG_KEY_BASE_URL = "UCBaseUrl";
	@Deprecated
	public static final String HTTP_CONFIG_VALUE_BASE_URL = "${UCBaseUrl}";
	/**
	 * Each VALUE constant is its KEY constant wrapped in "${" and "}".
	 */
	public static final String HTTP_CONFIG_KEY_UC_BASE_URL = "UCBaseUrl";
	public static final String HTTP_CONFIG_VALUE_UC_BASE_URL ="${UCBaseUrl}";
	public static final String HTTP_CONFIG_KEY_CAPTCHA_BASE_URL="CaptchaBaseUrl";
	public static final String HTTP_CONFIG_VALUE_CAPTCHA_BASE_URL="${CaptchaBaseUrl}";
	public static final String HTTP_CONFIG_KEY_CS_BASE_URL="ContentBaseUrl";
	public static final String HTTP_CONFIG_VALUE_CS_BASE_URL="${ContentBaseUrl}";
	public static final String HTTP_CONFIG_KEY_CS_DOWN_BASE_URL="ContentDownBaseUrl";
	public static final String HTTP_CONFIG_VALUE_CS_DOWN_BASE_URL="${ContentDownBaseUrl}";
	public static final String HTTP_CONFIG_KEY_CS_SESSION_URL="CSSessionUrl";
	public static final String HTTP_CONFIG_VALUE_CS_SESSION_URL="${CSSessionUrl}";

	/**
	 * Path segments carry no leading or trailing slash, so they go straight after a version
	 * prefix.
	 */
	public static final String API_MODEL_USER = "users";
	public static final String API_MODEL_TOKEN = "tokens";
	public static final String API_MODEL_SERVER_TIME = "server/time";
	public static final String API_MODEL_THIRD_TOKENS = "third_tokens";
	public static final String API_MODEL_SMS = "smses";


	/**
	 * Private, so the class cannot be instantiated from outside and is used only through its
	 * static members.
	 */
	private MAFUri() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 用于返回MCS默认站点下的内容服务地址
	 * 访问存储的API会用此基础URL来拼装最终存储用的地址
	 * @return Content服务的基础地址
	 */
	public static String getCsBaseUrl() {
		// The result is whichever case UCEnv.Product's getValue() selects below.
		return getCsBaseUrl(UCEnv.Product);
	}

	/**
	 * 用于返回指定站点下的内容服务地址
	 * 访问存储的API会用此基础URL来拼装最终存储用的地址
	 * @param ucEnv 站点
	 * @return Content服务的基础地址
	 */
	public static String getCsBaseUrl(UCEnv ucEnv){
		// Checked before the switch because calling getValue() on null would throw a
		// NullPointerException.
		if (ucEnv==null) return "http://cs.vendor.example/";
		// Only 0 through 6 have their own address; any other int falls to default.
		switch (ucEnv.getValue()) {
			case 0:{//正式环境地址
				return "http://cs.vendor.example/";
			}
			case 1:{//测试环境地址
				return "http://sdpcs.dev.web.internal.example/";
			}
			case 2:{//测试环境地址
				return "http://sdpcs.debug.web.internal.example/";
			}
			case 3:{//QA环境地址
				return "http://sdpcs.qa.web.sdp.vendor.example/";
			}
			case 4:{//Beta环境地址
				return "http://sdpcs.beta.web.sdp.vendor.example/";
			}
			case 5: {//AWS环境地址
				return "http://awscs.vendor.example/";
			}
			case 6:{//合作方环境地址
				return "http://cs.partner.example/";
			}
			// Same address as case 0, so an unknown environment behaves like value 0 rather than
			// failing.
			default:
				return "http://cs.vendor.example/";
		}
	}

	/**
	 * 用于返回MCS默认站点下获取动态URL的位置
	 * 访问存储的API会先使用此URL来获取最终存储实际访问的地址
	 * @return 动态URL服务的基础地址
	 */
	public static String getCsSessionUrl() {
		return getCsSessionUrl(UCEnv.Product);
	}

	/**
	 * 用于返回MCS指定站点下获取动态URL的位置
	 * 访问存储的API会先使用此URL来获取最终存储实际访问的地址
	 * @param ucEnv 站点
	 * @return 动态URL服务的基础地址
	 */
	public static String getCsSessionUrl(UCEnv ucEnv){
		// The null and default fallbacks here match those of getCsBaseUrl(UCEnv).
		if (ucEnv==null) return "http://cscommon.web.sdp.vendor.example/";
		switch (ucEnv.getValue()) {
			case 0:{//正式环境地址
				return "http://cscommon.web.sdp.vendor.example/";
			}
			case 1:{//测试环境地址
				return "http://cscommon.dev.web.internal.example/";
			}
			case 2:{//测试环境地址
				return "http://cscommon.debug.web.internal.example/";
			}
			case 3:{//QA环境地址
				return "http://cscommon.qa.web.sdp.vendor.example/";
			}
			case 4:{//Beta环境地址
				return "http://cscommon.beta.web.sdp.vendor.example/";
			}
			case 5:{//AWS环境地址
				return "http://cscommon.aws.vendor.example/";
			}
			case 6:{//合作方环境地址
				return "http://cscommon.partner.example/";
			}
			default:
				return "http://cscommon.web.sdp.vendor.example/";
		}
	}


	/**
	 * 用于返回UC默认站点下的服务地址
	 * @return UC服务的基础地址
	 */
	public static String getUcServerUrl(){
		return getUcServerUrl(UCEnv.Product);
	}

	/**
	 * 用于返回指定站点下的UC服务地址
	 * @return UC服务的基础地址
	 */
	public static String getUcServerUrl(UCEnv ucEnv){
		// Cases 0, 4, 5 and 6 and both fallbacks return https addresses, while cases 1 to 3 return
		// http. Keep this in mind when adding an environment.
		if (ucEnv==null) return "https://aqapi.vendor.example/";
		switch (ucEnv.getValue()) {
			case 0:{//正式环境地址
				return "https://aqapi.vendor.example/";
			}
			case 1:{//测试环境地址
				return "http://uccenter.dev.web.internal.example/";
			}
			case 2:{//测试环境地址
				return "http://uccenter.debug.web.internal.example/";
			}
			case 3:{//QA环境地址
				return "http://uccenter.qa.web.sdp.vendor.example/";
			}
			case 4:{ //Beta环境地址
				return "https://ucbetapi.vendor.example/";
			}
			case 5: {//AWS环境地址
				return "https://awsuc.vendor.example/";
			}
			case 6:{//合作方环境地址
				return "https://aqapi.partner.example/";
			}
			default:
				return "https://aqapi.vendor.example/";
		}
	}
}
