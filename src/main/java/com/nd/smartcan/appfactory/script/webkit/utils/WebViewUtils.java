package com.nd.smartcan.appfactory.script.webkit.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.webview.outerInterface.ISslError;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Component ids in web addresses, and the app's packaged web files.
 */
public final class WebViewUtils {

    private WebViewUtils() {
    }

    /**
     * The component id in a path of the packaged web pages (the folder after "app_factory/h5_app").
     */
    public static String getComponentIdByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String marker = WebViewConst.FILE_STORAGE_RELATIVE_PATH + File.separator;
        int index = url.indexOf(marker);
        if (index < 0) {
            return null;
        }
        String rest = url.substring(index + marker.length());
        int slash = rest.indexOf('/');
        String id = slash < 0 ? rest : rest.substring(0, slash);
        return TextUtils.isEmpty(id) ? null : id;
    }

    /**
     * The name of a component id (namespace.name): the part after the last dot.
     */
    public static String getNameByComId(String componentId) {
        if (componentId == null) {
            return null;
        }
        int dot = componentId.lastIndexOf('.');
        return dot < 0 ? componentId : componentId.substring(dot + 1);
    }

    /**
     * The namespace of a component id (namespace.name): the part before the last dot.
     */
    public static String getNameSpaceByComId(String componentId) {
        if (componentId == null) {
            return null;
        }
        int dot = componentId.lastIndexOf('.');
        return dot < 0 ? "" : componentId.substring(0, dot);
    }

    /**
     * Whether the app's assets hold the file.
     */
    public static boolean isAssetFile(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            InputStream in = context.getAssets().open(path);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Whether the web view core is one whose SSL errors are known not to concern the page, so that
     * the page may go on. This build's web views use the system core, which has none: every SSL
     * error is reported.
     */
    public static boolean isSpecialWebViewCore(Context context, ISslError sslError) {
        return false;
    }
}
