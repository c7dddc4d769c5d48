package com.nd.commonResource.activity;

import android.text.TextUtils;

import java.util.Locale;

/**
 * The common resources' web page; its callers ask it which addresses it can show.
 */
public class WebViewActivity extends BaseActivity {

    /** An http or https address. */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.ENGLISH);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** A component page address (cmp://...). */
    public static boolean isValidCmpUrl(String url) {
        return !TextUtils.isEmpty(url) && url.trim().toLowerCase(Locale.ENGLISH).startsWith("cmp://");
    }
}
