/*
 * Resolves a plugin page URI into a concrete page URL using the map that AppFactory's JSON factory
 * loads from "/app/page_controller.json". parsePlugin chooses the first config key that prefixes
 * the page URL and then tries that key's matcher items in list order. getMatchUrl accepts an item
 * when every "match" entry equals the request parameter of the same name after URI-decoding, or
 * when "match" is empty, and refactUriParam then appends any request parameters missing from the
 * chosen page's query. The first hit wins, so specific items must come before the empty-match
 * default, and null is returned when nothing matches.
 */
package com.nd.smartcan.appfactory.virtual;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlugInUtils {

	public PlugInUtils() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static String parsePlugin(PageUri sourceUrl) {

		if (sourceUrl != null) {
			// Keys are URL prefixes and each value is a list of matcher items with "page" and
			// "match" entries.
			Map<String, Object>resMap = AppFactory.instance().getJsonFactory().getMapByPath("/app/page_controller.json");
			List<Map<String, Object>> items = null;
			// When several keys prefix the URL, the map's iteration order decides which one is
			// used.
			Iterator<Map.Entry<String, Object>> it = resMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, Object> entry = it.next();
				if (sourceUrl.getPageUrl().startsWith(entry.getKey())) {
					items = (List<Map<String, Object>>) entry.getValue();
					break;
				}
			}

			if (items != null) {
				for (Object item : items) {
					// A null item ends the whole lookup with null instead of skipping on to the
					// next item.
					if (item == null) {
						Logger.e(PlugInUtils.class,
							"page_controllers.json error. Must containe one matcher item, plugin url:"
								+ sourceUrl);
						return null;
					}

					Map<String, Object> matcherItem = (Map<String, Object>) item;
					// With the news_detail sample, a request with both board and id matches the
					// first item, one with only board matches the second, and one with neither
					// falls through to the empty-match default.
					String targetUri = getMatchUrl(matcherItem, sourceUrl.getParam());
					if (!TextUtils.isEmpty(targetUri)) {
						return refactUriParam(targetUri, sourceUrl.getParam()); 
					}
				}
			}
		}
		return null;
	}

	/**
	 * Query values already on the target win; for target "x?id=1" and params id=2, k=v the result
	 * is "x?id=1&k=v".
	 */
	private static String refactUriParam(String strOriginalUri, Map<String, String> param) {
		Uri originalUri = Uri.parse(strOriginalUri);
		Uri.Builder targetUriBuilder = originalUri.buildUpon();
		if (param != null && !param.isEmpty()) {
			for (Map.Entry<String, String> entry : param.entrySet()) {
				String queryVal = originalUri.getQueryParameter(entry.getKey());
				if ( queryVal == null ) {  // query key not exist, use default value.
					targetUriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
				}
			}
		}
		return targetUriBuilder.toString();
	}

	private static String getMatchUrl(Map<String, Object> matcherItem, Map<String, String> paramMap) {

		if (matcherItem == null) {
			return null;
		}

		Object matchObj = matcherItem.get("match");
		String pageUrl = (String) matcherItem.get("page");

		// A missing or empty "match" makes the item a default that accepts any parameters.
		boolean isMatchEmpty = matchObj == null || ((Map) matchObj).isEmpty();
		boolean isParamEmpty = paramMap == null || paramMap.isEmpty();

		if (isMatchEmpty) {
			return pageUrl;
		}

		// return null, if can't match all params.
		if (!isMatchEmpty && isParamEmpty) {
			return null;
		}

		Map<String, String> matchPattern = (Map<String, String>) matchObj;

		StringBuilder paramStr = new StringBuilder();
		// The result is the bare page URL; request parameters are added later by refactUriParam.
		paramStr.append(pageUrl);
		// Every match key must be present and equal after decoding, so encoded and plain forms
		// compare equal, while extra request parameters are ignored.
		for (Object item : matchPattern.keySet()) {
			String key = String.valueOf(item);
			if (paramMap.containsKey(key)) {
				String value = paramMap.get(key);
				String matchValue = matchPattern.get(key);
				if (!Uri.decode(value).equals(Uri.decode(matchValue))) {
					return null;
				}
			} else {
				return null;
			}
		}
		return paramStr.toString();
	}

	/*-------------------------test data--------------------------*/

	private static JSONObject getTestData() {
		// Builds a sample config with two prefix keys, each listing items from most to least
		// specific and ending with an empty-match default; the news_list entry uses a
		// percent-encoded query value.
		JSONObject testJson = new JSONObject();
		try {
			String fullPage, value, basePage, boardId;
			JSONObject fullMatch, boardMatch, emptyMatch;
			JSONArray jsonArray = new JSONArray();

			// 配置文件中的具体处理方式,必须得有一个较为全匹配的项,用来实现默认值
			fullPage = "react://com.nd.apf.react.native.widget/news--news_detail--board.55af3825a3101762a54cef72--id.592571baa310bb361ac8d61d";
			value = "react://com.nd.apf.react.native.widget/news--news_detail--board.55af3825a3101762a54cef72";
			basePage = "react://com.nd.apf.react.native.widget/news--news_detail";
			fullMatch = new JSONObject();
			fullMatch.put("id", "592571baa310bb361ac8d61d");
			boardId = "55af3825a3101762a54cef72";
			fullMatch.put("board", boardId);
			boardMatch = new JSONObject();
			boardMatch.put("board", boardId);
			emptyMatch = new JSONObject();

			JSONObject fullItem = getTestPluginData(fullPage, fullMatch);
			JSONObject matchedItem = getTestPluginData(value, boardMatch);
			JSONObject defaultItem = getTestPluginData(basePage, emptyMatch);
			jsonArray.put(fullItem);
			jsonArray.put(matchedItem);
			jsonArray.put(defaultItem);
			testJson.put("plugin://news/news_detail", jsonArray);


			jsonArray = new JSONArray();
			fullPage = "react://com.nd.apf.react.native.widget/news--news_list--query.%E8%85%BE%E8%AE%AF%E8%A7%86%E9%A2%91--id.123";
			fullMatch = new JSONObject();
			fullMatch.put("id", "123");
			value = "%E8%85%BE%E8%AE%AF%E8%A7%86%E9%A2%91";
			fullMatch.put("query", value);
			basePage = "react://com.nd.apf.react.native.widget/news--news_list";
			matchedItem = getTestPluginData(fullPage, fullMatch);
			emptyMatch = new JSONObject();
			defaultItem = getTestPluginData(basePage, emptyMatch);
			jsonArray.put(matchedItem);
			jsonArray.put(defaultItem);
			testJson.put("plugin://news/news_list", jsonArray);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return testJson;
	}

	/**
	 * Produces one matcher item of the form {"page": page, "match": match}.
	 */
	private static JSONObject getTestPluginData(String page, JSONObject match)
			throws JSONException {
		JSONObject pageObj = new JSONObject();
		pageObj.put("page", page);
		pageObj.put("match", match);
		return pageObj;
	}

}
