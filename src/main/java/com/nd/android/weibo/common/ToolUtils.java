/*
 * Stateless static helpers: joining a map into a query string with encoded values, encoding a
 * single value, and checking a dotted IPv4 string against a regular expression.
 */
package com.nd.android.weibo.common;

import android.net.Uri;

import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 * 
 */
public class ToolUtils {

	/**
	 * 获取参数字符串
	 * 
	 * @param httpParam
	 *            参数
	 * @return 参数字符串
	 */
	public static String getParamString(Map<String, String> httpParam) {

		StringBuilder url = new StringBuilder();
		Iterator<Map.Entry<String, String>> iter = httpParam.entrySet().iterator();
		// Tracks the first entry so that & is written only between pairs. An empty map therefore
		// returns "".
		boolean bFirst = true;
		while (iter.hasNext()) {
			if (!bFirst) {
				url.append("&");
			}
			Map.Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			// offset、limit、count 参数名前加上$
			if ("offset".equals(key) || "limit".equals(key) || "count".equals(key)) {
				url.append("$");
			}
			url.append(key).append("=").append(getURLParam(entry.getValue()));

			if (bFirst) {
				bFirst = false;
			}

		}

		return url.toString();
	}

	/**
	 * 编码URL参数
	 * 
	 * @param content
	 *            参数内容
	 * @return 编码后的参数，失败时为空字符串
	 */
	public static String getURLParam(String content) {
		String encodeRet;
		try {
			// An AssertionError from encoding is caught, and the value becomes "" rather than
			// failing the whole query string.
			encodeRet = Uri.encode(content, "utf-8");
		} catch (AssertionError e) {
			e.printStackTrace();
			encodeRet = "";
		}
		return encodeRet;
	}

	/**
	 * 判断是否是合法的IPV4地址
	 */
	public static boolean isValidIP(String ip) {
		String regex = "^([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(ip);
		return matcher.matches();
	}
}
