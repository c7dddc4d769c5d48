package com.nd.smartcan.webview.webinterface;

import com.nd.smartcan.webview.utils.JsCodeUpdateManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * 页面加载完成后注入的js片段，来自JsCodeUpdateManager取得的片段表：每项
 * {"url": 匹配页面地址的正则, "type": 注入时机, "js": 代码}
 */
public final class WebviewJsInject {

    private WebviewJsInject() {
    }

    /** url适用的type类片段（多个时依次连接），没有时为null */
    public static String getJsCode(String url, int type) {
        JSONArray items = JsCodeUpdateManager.getInstance().getJsCodeData();
        if (items == null || url == null) {
            return null;
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null || item.optInt("type", -1) != type) {
                continue;
            }
            String pattern = item.optString("url", "");
            if (pattern.isEmpty() || Pattern.compile(pattern).matcher(url).find()) {
                code.append(item.optString("js", "")).append(';');
            }
        }
        return code.length() == 0 ? null : code.toString();
    }
}
