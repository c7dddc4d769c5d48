package com.nd.module_im.common.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;

import java.util.HashMap;
import java.util.Map;

public class WebViewManager {

	/**
	 * The prefix check in openUrl is case-sensitive, so only these lowercase forms count as
	 * already prefixed.
	 */
	public static final String PREFIX_HTTP = "http://";
	public static final String PREFIX_HTTPS= "https://";

	/**
	 * 页面标题
	 */
	public static final String KEY_CURRENT_TITLE = "key_current_title";

	/**
	 * 页面链接
	 */
	public static final String KEY_CURRENT_URL = "key_current_url";

	/**
	 * 分享内容
	 */
	public static final String KEY_TITLE = "title";//分享的页面标题
	public static final String KEY_DESCRIPTION = "description";//分享的页面描述
	public static final String KEY_IMG_URL = "key_image_url";
	public static final String KEY_URL = "url";
	public static final String KEY_IMAGE = "image";

    /**
     * 菜单点击事件名
     */
	public static final String EVENT_NAME_SHARE = "IM_WEB_VIEW_MENU_EVENT_NAME_SHARE";
	public static final String EVENT_NAME_COPY = "IM_WEB_VIEW_MENU_EVENT_NAME_COPY";
	public static final String EVENT_NAME_OPEN_WITH = "IM_WEB_VIEW_MENU_EVENT_NAME_OPEN_WITH";
	public static final String IM_WEB_URL_DOWNLOAD_EVENT_NAME = "im_web_url_download_event_name";
	/**
	 * 菜单项id
	 */
	public static final String MENU_ID_RELOAD = "chat_web_view_menu_reload";
	public static final String MENU_ID_SHARE = "chat_web_view_menu_share";
	public static final String MENU_ID_COPY = "chat_web_view_menu_copy";
	public static final String MENU_ID_OPEN_WITH = "chat_web_view_menu_open_with";
	/**
	 * 页面菜单key
	 */
	public static final String PARAM_MENU_IDS = "_maf_menu_ids";

	public WebViewManager() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static void init(Context context) {
		// Names are resolved from this context when registration happens, so they use the language
		// in effect at that moment.
		registMenu(context);
	}

	/**
	 * 打开网页。
	 * 地址不以http://或https://开头时会补上http://
	 * 默认菜单项，[刷新，分享，复制，浏览器]
	 * @param context
	 * @param url 地址
	 * @param params 参数
	 */
	public static void openUrl(Context context, String url, Map<String, String> params) {
		openUrl(context, url, params,
				MENU_ID_RELOAD,
				MENU_ID_SHARE,
				MENU_ID_COPY,
				MENU_ID_OPEN_WITH);
	}


	/**
	 * 打开网页。
	 * 地址不以http://或https://开头时会补上http://
	 * @param context
	 * @param url 地址
	 * @param params 参数
	 * @param menuIds 菜单项
	 */
	public static void openUrl(Context context, String url, Map<String, String> params, String... menuIds) {
		if (context == null || TextUtils.isEmpty(url)) {
			return;
		}
		if (!url.startsWith(PREFIX_HTTP) && !url.startsWith(PREFIX_HTTPS)) {
			url = PREFIX_HTTP + url;
		}
		AppFactory.instance().goPage(context, combineParams(url, params, menuIds));
	}

	protected static String combineParams(String url, Map<String, String> params, String... menuIds) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}

		// A non-null map belongs to the caller and gets these two entries added, so an
		// unmodifiable map throws. A caller value under either key is overwritten.
		if (params == null) {
			params = new HashMap<>();
		}
		params.put(PARAM_MENU_IDS, generateMenuParams(menuIds));
		params.put("_maf_down_start_event_name", IM_WEB_URL_DOWNLOAD_EVENT_NAME);

		// Query parameters already in the url are kept. Each entry is appended percent-encoded, in
		// the map's iteration order, which a HashMap does not fix.
		Uri.Builder builder = Uri.parse(url).buildUpon();

		for (Map.Entry<String, String> entry : params.entrySet()) {
			builder.appendQueryParameter(entry.getKey(), entry.getValue());
		}
		return builder.toString();
	}

	/**
	 * For example, ("a","b") gives "a,b". With no ids, it gives an empty string.
	 */
	private static String generateMenuParams(String... menuIds) {
		StringBuilder menuParams = new StringBuilder();
		for (String ids : menuIds) {
			// Inserting at the current length is the same as appending. A null id adds the text
			// "null,".
			menuParams.insert(menuParams.length(), ids + ",");
		}
		if (menuParams.length() > 0) {
			// Drops the trailing comma left by the last id.
			menuParams.delete(menuParams.length() - 1, menuParams.length());
		}
		return menuParams.toString();
	}

	private static void registMenu(Context context) {
		// Each menu map holds an id matching a MENU_ID_ constant, a localized name with its
		// resource id, and the event raised on click. Reload raises AppFactory's own reload event
		// rather than one of the constants here.
		MapScriptable reloadMenu = new MapScriptable();
		reloadMenu.put("key_menu_id", MENU_ID_RELOAD);
		reloadMenu.put("key_menu_name", context
				.getString(R.string.im_chat_webview_activity_menu_reload));
		reloadMenu.put("key_menu_name_id", R.string.im_chat_webview_activity_menu_reload);
		reloadMenu.put("key_menu_click_event_name", "appfactory_webcom_reload_event_name");

		MapScriptable shareMenu = new MapScriptable();
		shareMenu.put("key_menu_id", MENU_ID_SHARE);
		shareMenu.put("key_menu_name", context
				.getString(R.string.im_chat_webvie_activity_menu_share));
		shareMenu.put("key_menu_name_id", R.string.im_chat_webvie_activity_menu_share);
		shareMenu.put("key_menu_click_event_name", EVENT_NAME_SHARE);
		// Only the share menu also names a callback event and the FULL parameter type.
		shareMenu.put("key_menu_activity_callback_event_name", "webShareCallBackEvent");
		shareMenu.put("key_menu_parameter_type", WebViewConst.MenuType.FULL);

		MapScriptable copyMenu = new MapScriptable();
		copyMenu.put("key_menu_id", MENU_ID_COPY);
		copyMenu.put("key_menu_name", context
				.getString(R.string.im_chat_webvie_activity_menu_copy_url));
		copyMenu.put("key_menu_name_id", R.string.im_chat_webvie_activity_menu_copy_url);
		copyMenu.put("key_menu_click_event_name", EVENT_NAME_COPY);

		MapScriptable openWithMenu = new MapScriptable();
		openWithMenu.put("key_menu_id", MENU_ID_OPEN_WITH);
		openWithMenu.put("key_menu_name", context
				.getString(R.string.im_chat_webvie_activity_menu_open_with_browser));
		openWithMenu.put("key_menu_name_id", R.string.im_chat_webvie_activity_menu_open_with_browser);
		openWithMenu.put("key_menu_click_event_name", EVENT_NAME_OPEN_WITH);
		// One registration event per menu, so each of the four ids used by openUrl's default menu
		// is registered.
		AppFactory.instance().triggerEvent(context, "event_register_appfactory_menu", reloadMenu);
		AppFactory.instance().triggerEvent(context, "event_register_appfactory_menu", shareMenu);
		AppFactory.instance().triggerEvent(context, "event_register_appfactory_menu", copyMenu);
		AppFactory.instance().triggerEvent(context, "event_register_appfactory_menu", openWithMenu);
	}

}
