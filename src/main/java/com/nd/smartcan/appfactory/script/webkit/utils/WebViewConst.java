/*
 * Holds string keys, path fragments, a JavaScript snippet and a menu-type enum shared across the
 * web container code. The class is final with a private constructor, so it is used only through
 * its statics. In the code shown, FILE_STORAGE_RELATIVE_PATH drives LocalProtocol's SD-card and
 * asset lookups, and GRADIENT_DIVIDING_INDEX names the intent extra that WebviewGradientUtis
 * parses. Apart from isUseX5, every static field is final.
 */
package com.nd.smartcan.appfactory.script.webkit.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

/**
 * 常量工具类
 */
public final class WebViewConst {

    /**
     * Public and not final, so any code can change this process-wide flag at runtime; it starts as
     * true.
     */
    public static boolean isUseX5 = true;

    /**
     * Four Bridge.require statements joined by newlines, kept as one script string.
     */
    public static final String INJECT_BRIDGE = "Bridge.require('webcontainer');\n" +
                "Bridge.require('sdp.webcontainer');\n" +
                "Bridge.require('sys');\n" +
                "Bridge.require('sdp.sys');";
    /**
     * Built with File.separator; LocalProtocol resolves it both under the SD-card app root and as
     * an assets path, so changing it moves both lookups.
     */
    public static final String FILE_STORAGE_RELATIVE_PATH = "app_factory" + File.separator + "h5_app";
    public static final String LOCAL_DYNAMIC_FOLDER = "dynamic-style";
    public static final String INTERCEPT_KEY_DYNAMIC =
            "style" + File.separator + "nd-dynamic";
    /**
     * These key_down_start_* names share one prefix and each names a separate value.
     */
    public static final String key_down_start_url = "key_down_start_url";
    public static final String key_down_start_user_agent = "key_down_start_user_agent";
    public static final String key_down_start_content_disposition =
            "key_down_start_content_disposition";
    public static final String key_down_start_mimetype = "key_down_start_mimetype";
    public static final String key_down_start_content_length = "key_down_start_content_length";

    public static final String MENU_MORE = "_maf_menu";
    public static final String MENU_IDS = "menu_ids";
    public static final String MENU_ALL = "all";
    public static final String MENU_REFRESH = "maf.refresh";
    public static final String MENU_COPY = "maf.copyUrl";
    public static final String MENU_OPEN_WITH_BROWSER = "maf.openWithBrowser";
    public static final String MENU_SET_FONT = "maf.setFont";
    /**
     * Each EVENT_MENU_* name sits beside the MENU_* id with the same suffix.
     */
    public static final String EVENT_MENU_REFRESH = "event_refresh";
    public static final String EVENT_MENU_COPY = "event_copyUrl";
    public static final String EVENT_MENU_OPEN_WITH_BROWSER =
            "event_openWithBrowser";
    public static final String EVENT_MENU_SET_FONT = "event_setFont";
    public static final String KEY_RELOAD_EVENT_NAME = "appfactory_webcom_reload_event_name";

    public static final String EVENT_REGISTER_APPFACTORY_JSBRIDGE = "event_register_appfactory_jsbridge";
    public static final String EVENT_REGISTER_APPFACTORY_MENU = "event_register_appfactory_menu";
    public static final String KEY_JS_NAME = "key_js_name";
    public static final String KEY_JS_OBJECT = "key_js_object";
    public static final String KEY_NOT_REPEAT_ACTIVITY =
            "not_repeat_activity";

    public static final String maf_webview_title = "_maf_webview_title";
    public static final String maf_menu_ids = "_maf_menu_ids";
    public static final String KEY_EXTEND_URL = "key_current_url";
    public static final String KEY_CURRENT_FAVICON = "key_current_favicon";
    public static final String KEY_CURRENT_TITAL = "key_current_title";
    public static final String IS_SCROLL_GRADIENT
            = "_maf_navigationbar_is_scroll_gradient";
    public static final String KEY_EXTEND_MSG = "key_menu_extend_message";
    public static final String KEY_ONCLICK_EVENT_NAME =
            "key_menu_click_event_name";
    public static final String maf_down_start_event_name = "_maf_down_start_event_name";


    public static final String KEY_CALLBACK_EVENT_NAME =
            "key_menu_activity_callback_event_name";
    public static final String WEBVIEW_TITLE = "webview_title";
    public static final String LEFT_BUTTON = "left_button";
    public static final String maf_left_button = "_maf_left_button";
    public static final String LEFT_BUTTON_CLOSE = "close";
    public static final String LEFT_BUTTON_BACK = "back";
    public static final String LEFT_BUTTON_NONE = "none";

    public static final String KEY_MENU_ID = "key_menu_id";
    public static final String KEY_MENU_NAME_ID = "key_menu_name_id";
    public static final String KEY_MENU_NAME = "key_menu_name";
    public static final String KEY_MENU_ICON = "key_menu_icon";
    public static final String KEY_MENU_TYPE = "key_menu_parameter_type";
    public static final String KEY_MENU_ICON_RES_NAME =
            "key_menu_icon_res_name";

    public static final String HTTP = "http";
    /**
     * FILE keeps its trailing colon while HTTP has none, so the two differ in form when compared
     * against address text.
     */
    public static final String FILE = "file:";

    /**
     * Unlike FILE_STORAGE_RELATIVE_PATH, this is a literal with a fixed forward slash and a
     * trailing separator.
     */
    public static final String H5_APP = "h5_app/";
    /**
     * final fixes only the array reference; its entries can still be overwritten by any caller.
     */
    public static final String[] X5_INIT_PREVENT_LIST = {"MIX 2", "MI 5", "R9s"};

    public static final String MAF_NAVIGATIONBAR_BACKGROUNDCOLOR = "_maf_navigationbar_backgroundcolor";
    public static final String MAF_STATUSBAR_TEXTCOLOR = "_maf_statusbar_textcolor";
    public static final String MAF_NAVIGATIONBAR_TEXTCOLOR = "_maf_navigationbar_textcolor";
    public static final String MAF_BG_TRANSPARENT = "_maf_bg_transparent";
    public static final String MAF_SHOW_NAVIGATIONBAR = "_maf_show_navigationbar";
    public static final String MAF_SHOW_PROGRESS_BAR = "_maf_show_progress_bar";
    public static final String APP_FACTORY = "app_factory";
    public static final String DATA_PATH = "data_path";
    public static final String COMPONENT_ID = "component_id";
    public static final String CONTAINER_TYPE = "type";
    public static final String CONTAINER_REACT = "react";
    public static final String CONTAINER_H5 = "h5";
    public static final String DATA = "data";
    /**
     * Read by WebviewGradientUtis.getGradientDevidingParam as a string extra of the launching
     * intent.
     */
    public static final String GRADIENT_DIVIDING_INDEX = "_maf_navigationbar_opaque_dividing_index";
    public static final String PUBLIC = "public";
    public static final String maf_btn_ids = "_maf_btn_ids";

    public static final String REQUEST_CODE = "requestCode";
    public static final String RESULT_CODE = "resultCode";
    public static final String WANT_LOAD_URL = "wantLoadURL";

    public final static String CHROMIUM_VERSION_53 = "53";
    public final static String CHROMIUM_VERSION_54 = "54";
    /**
     * Pairs each menu type with its lowercase string form, returned by getValue as "basic" or
     * "full".
     */
    public enum MenuType {
        BASIC("basic"), FULL("full");
        private String value;
        MenuType(String value) {
            this.value = value;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        public String getValue() {
            return value;
        }
    }


    public static final String CACHE_OPEN = "_maf_android_temp_cache_open";
    public final static String COOKIE_POLICY = "_maf_cookie_policy";

    public final static String KEY_ADDITIONAL_HTTP_HEADERS = "_maf_android_http_headers";

    public final static String COOKIE_POLICY_ALL = "all";

    public final static String COOKIE_POLICY_NEVER = "never";

    public final static String GEOTRUST_CERTIFICATE = "GeoTrust";
    public final static String THAWTE_CERTIFICATE = "Thawte";
    public final static String SYMANTEC_CERTIFICATE = "Symantec";
    /**
     * Private so the class cannot be instantiated.
     */
    private WebViewConst() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
