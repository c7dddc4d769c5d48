/*
 * Builds web URLs that carry extra query parameters, and opens URLs through AppFactory.
 * combineParams appends a menu-id parameter, then a download-event-name parameter. Each step picks
 * "?" or "&" depending on whether the URL built so far already contains "?". openUrl passes a URL
 * on only when AppFactory reports it is initialized.
 */
package com.nd.module_qrcode_lib.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

public final class QRWebViewManager {
    private static final String TAG = QRWebViewManager.class.getSimpleName();

    public static final String PARAM_MENU_IDS = "_maf_menu_ids=";
    public static final String PARAM_DOWNLOAD_EVENT_NAME = "_maf_down_start_event_name=";
    //网页下载事件名
    public static final String IM_WEB_URL_DOWNLOAD_EVENT_NAME = "im_web_url_download_event_name";

    private QRWebViewManager() {
        // Boolean.FALSE unboxes to false, so the print never runs; the branch only references
        // Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 通过 AppFactory 打开页面
     * @param context
     * @param url
     */
    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Log.i(TAG, "WebView goPage url : " + url);
        final AppFactory instance = AppFactory.instance();
        // When AppFactory is not initialized, the URL is dropped without any error.
        if (instance.isInited()) {
            instance.goPage(context, url);
        }
    }

    public static String combineParams(String url, String... menuID) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String newUrl = url;
        String menuStr = generateMenuStr(url, menuID);
        newUrl += menuStr;
        String downLoadStr = generateParams(newUrl);
        newUrl = newUrl + downLoadStr;
        return newUrl;
    }

    public static String generateMenuStr(String url, String... menuID) {
        // With no ids this returns "", and combineParams then adds only the download parameter.
        if (TextUtils.isEmpty(url) || menuID == null || menuID.length == 0) {
            return "";
        }
        // url并没有任何参数, 采取"?"连接
        String conjunction = "?";
        if (url.contains("?")) {
            //url本身已经包含了参数，采取&连接
            conjunction = "&";
        }
        String result = conjunction + PARAM_MENU_IDS;
        StringBuilder menuStr = new StringBuilder(result);
        // 拼接请求参数（即自定义菜单的 id）
        for (String id : menuID) {
            menuStr.insert(menuStr.length(), id + ",");
        }
        // 删除末尾多余的","
        menuStr.delete(menuStr.length() - 1, menuStr.length());
        // 请求参数形式为_maf_menu_ids=123,456类似
        return menuStr.toString();
    }

    public static String generateParams(String url){
        if(TextUtils.isEmpty(url)) {
            return "";
        }
        // url并没有任何参数, 采取"?"连接
        String conjunction = "?";
        if (url.contains("?")) {
            //url本身已经包含了参数，采取&连接
            conjunction = "&";
        }
        StringBuilder downLoadStr = new StringBuilder(conjunction);
        downLoadStr.append(PARAM_DOWNLOAD_EVENT_NAME).append(IM_WEB_URL_DOWNLOAD_EVENT_NAME);
        return downLoadStr.toString();
    }
}
