package com.nd.smartcan.webview;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * web容器的地址工具
 */
final class WebViewUtil {
    /** 页面桥接脚本的地址（以它结尾的请求由应用资源mafwebview/NativeInterface.js应答） */
    static final String BRIDGE_SCRIPT = "mafwebview/NativeInterface.js";

    private WebViewUtil() {
    }

    /** 只加载http(s)、应用资源中的页面、javascript:与about:blank */
    static boolean isSafeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase(Locale.US);
        String path = lower.split("[?#]")[0].replace("%2e", ".").replace('\\', '/');
        return lower.startsWith("http://") || lower.startsWith("https://")
                || (lower.startsWith("file:///android_asset/") && !(path + "/").contains("/../"))
                || lower.startsWith("javascript:") || lower.equals("about:blank");
    }

    static String getMimeType(String url) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        String mime = TextUtils.isEmpty(ext) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime == null ? "text/html" : mime;
    }

    static boolean filterBridgeUrl(String url) {
        return url != null && url.split("\\?")[0].endsWith(BRIDGE_SCRIPT);
    }
}
