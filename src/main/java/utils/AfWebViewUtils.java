/*
 * Opens pages in the app factory web view and registers menus and script bridges with it. Every
 * startAfWebView overload ends in the nine-argument version, which rejects a null context or an
 * empty URL and passes the result of buildAfWebViewUrl to AppFactory.goPage. buildAfWebViewUrl
 * appends title, menu, button and left-button query parameters and can then apply macro
 * replacement. The register and inject methods pack their arguments into a MapScriptable and send
 * it as an app factory event.
 */
package utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import utils.urlParam.UrlMacroparameterUtils;

public class AfWebViewUtils {
    /**
     * 注册了默认可添加的菜单ID
     */
    public static final String SOCIAL_DEFAULT_REFRESH_MENU_ID = "SOCIAL_DEFAULT_REFRESH_MENU_ID";

    public AfWebViewUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 打开 app factory 的 webview
     */
    public static void startAfWebView(Context context, String url, String titleName, String[] menus, boolean replaceParams, UrlMacroparameterUtils.UrlParamValue param){
        // Fills menuForceNone with false and the button and left-button slots with null, keeping
        // only the title, menus and macro replacement.
        startAfWebView(context, url, titleName, menus, false, null, null, replaceParams, param);
    }

    /**
     * 打开 app factory 的 webview
     *
     * @param context
     * @param url     webview加载的url
     */
    public static void startAfWebView(Context context, String url, String titleName, String[] menus, boolean menuForceNone, String[] btns, String leftBtn, boolean replaceParams, UrlMacroparameterUtils.UrlParamValue param) {
        // Both checks run before buildAfWebViewUrl, which would throw on a null url when it builds
        // its StringBuilder.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        AppFactory.instance().goPage(context, buildAfWebViewUrl(url, titleName, menus, menuForceNone, btns, leftBtn, replaceParams, param));
    }

    /**
     * 构造 app factory 使用的 webview url.
     *
     * @param url           源url
     * @param titleName     webview的标题
     * @param menus         webview 菜单ID
     * @param menuForceNone 指定菜单无效
     * @param btns          webview 的按钮ID
     * @param leftBtn       webview 的左侧按钮
     *
     * @return 构建后的url
     */
    public static String buildAfWebViewUrl(String url, String titleName, String[] menus, boolean menuForceNone, String[] btns, String leftBtn, boolean replaceParams, UrlMacroparameterUtils.UrlParamValue param) {
        StringBuilder builderUrl = new StringBuilder(url);
        // hasWenhao records whether a query string already exists, so the first appended parameter
        // gets "?" and every later one "&"; if url already contains "?", every parameter uses "&".
        boolean hasWenhao = false;
        if (url.indexOf("?") != -1) {
            hasWenhao = true;
        }
        if (!TextUtils.isEmpty(titleName)) {
            if (hasWenhao) {
                builderUrl.append("&");
            } else {
                builderUrl.append("?");
                hasWenhao = true;
            }
            // The title is encoded so "&", "=", "#" or spaces cannot split the parameter.
            // Example: "a.html" with title "T" gives "a.html?_maf_webview_title=T".
            builderUrl.append("_maf_webview_title").append("=").append(Uri.encode(titleName));
        }

        // menuForceNone takes precedence over menus: any ids given are ignored and the value is
        // the literal none.
        if (menuForceNone) {
            if (hasWenhao) {
                builderUrl.append("&");
            } else {
                builderUrl.append("?");
                hasWenhao = true;
            }
            builderUrl.append("_maf_menu_ids=none");
        } else if (menus != null && menus.length > 0) {
            if (hasWenhao) {
                builderUrl.append("&");
            } else {
                builderUrl.append("?");
                hasWenhao = true;
            }
            // Ids are joined with commas and, unlike the title, appended without encoding; for
            // menus {"m1","m2"} on "a.html" this gives "a.html?_maf_menu_ids=m1,m2".
            builderUrl.append("_maf_menu_ids=").append(menus[0]);
            for (int i = 1, l = menus.length; i < l; i++) {
                builderUrl.append(",").append(menus[i]);
            }
        }

        // Continuing the example, btns {"b"} then adds "&_maf_btn_ids=b", since hasWenhao is
        // already true.
        if (btns != null && btns.length > 0) {
            if (hasWenhao) {
                builderUrl.append("&");
            } else {
                builderUrl.append("?");
                hasWenhao = true;
            }
            builderUrl.append("_maf_btn_ids=").append(btns[0]);
            for (int i = 1, l = btns.length; i < l; i++) {
                builderUrl.append(",").append(btns[i]);
            }
        }

        // The left button is the last parameter, so hasWenhao is not updated here.
        if (!TextUtils.isEmpty(leftBtn)) {
            if (hasWenhao) {
                builderUrl.append("&");
            } else {
                builderUrl.append("?");
            }
            builderUrl.append("_maf_left_button").append("=").append(leftBtn);
        }
        // Macro replacement runs on the finished URL, including every parameter appended above.
        if (replaceParams) {
            return UrlMacroparameterUtils.replaceUrlParam(builderUrl.toString(), param);
        }
        return builderUrl.toString();

    }

    public static String buildAfWebViewUrl(String url, String titleName, String[] menus, boolean menuForceNone, String[] btns, String leftBtn) {
        // Same URL building without macro replacement.
        return buildAfWebViewUrl(url, titleName, menus, menuForceNone, btns, leftBtn, false, null);
    }

    public static void startAfWebView(Context context, String url) {
        // An empty title adds no parameter, so this opens the URL unchanged, with no macro
        // replacement.
        startAfWebView(context, url, "", null, false, null);
    }

    public static void startAfWebView(Context context, String url, String titleName) {
        startAfWebView(context, url, titleName, null, false, null);
    }

    public static void startAfWebView(Context context, String url, String[] menus) {
        startAfWebView(context, url, "", menus, false, null);
    }

    public static void startAfWebView(Context context, String url, String titleName, String[] menus) {
        startAfWebView(context, url, titleName, menus, false, null);
    }

    public static void startAfWebView(Context context, String url, String titleName, String[] menus, String[] btns) {
        startAfWebView(context, url, titleName, menus, false, btns, null, false, null);
    }

    public static void startAfWebView(Context context, String url, String titleName, boolean menuForceNone, String[] btns, String leftBtn) {
        startAfWebView(context, url, titleName, null, menuForceNone, btns, leftBtn, false, null);
    }

    /**
     * 添加公共的可刷新按钮到app factory
     */
    public static void registRefreshMenu(Context ctx) {
        // A null context is ignored, and the menu name is read from string resources through that
        // context.
        if (ctx != null) {
            MapScriptable menuParam = new MapScriptable();
            menuParam.put("key_menu_id", SOCIAL_DEFAULT_REFRESH_MENU_ID);
            menuParam.put("key_menu_name", ctx.getString(R.string.common_refresh));
            menuParam.put("key_menu_click_event_name", "appfactory_webcom_reload_event_name");
            AppFactory.instance().triggerEvent(ctx, "event_register_appfactory_menu", menuParam);
        }

    }

    /**
     * 注册自定添加的appfactory的menu
     *
     * @param menuId        menu id
     * @param menuName      menu name
     * @param eventName     点击当前menu要执行的事件名
     * @param menuImageResID menu圖標
     */
    public static void registCustomMenu(Context ctx, String menuId, String menuName, String eventName, int menuImageResID) {
        if (ctx != null) {
            MapScriptable menuParam = new MapScriptable();
            menuParam.put("key_menu_id", menuId);
            menuParam.put("key_menu_name", menuName);
            menuParam.put("key_menu_click_event_name", eventName);
            // The icon is resolved to a Drawable here, so menuImageResID must be a valid drawable
            // resource id or getDrawable throws.
            menuParam.put("key_menu_icon", ctx.getResources().getDrawable(menuImageResID));
            AppFactory.instance().triggerEvent(ctx, "event_register_appfactory_menu", menuParam);
        }

    }

    /**
     * 注册js对象
     */
    public static void injectToJS(Context ctx, String name, Object bridgeObject) {
        // Unlike the menu methods, this method passes ctx to triggerEvent without a null check.
        MapScriptable param = new MapScriptable();
        param.put("key_js_object", bridgeObject);
        param.put("key_js_name", name);
        AppFactory.instance().triggerEvent(ctx, "event_register_appfactory_jsbridge", param);
    }
}
