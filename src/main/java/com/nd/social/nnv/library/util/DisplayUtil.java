package com.nd.social.nnv.library.util;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * The screen, and links of the web pages that the app opens itself.
 */
public final class DisplayUtil {
    private static final String COMPONENT_SCHEME = "cmp://";

    private DisplayUtil() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A component page's address (cmp://) opens that page and is taken (true); the web view loads
     * any other link.
     */
    public static boolean openLink(Context context, String url) {
        if (url != null && url.startsWith(COMPONENT_SCHEME)) {
            AppFactory.instance().goPage(context, url);
            return true;
        }
        return false;
    }
}
