package com.nd.social.nnv.library.util;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's language as the web pages take it.
 */
public final class Utils {
    private static final Pattern LANGUAGE_PARAM = Pattern.compile("([?&]language=)[^&#]*");

    private Utils() {
    }

    /**
     * The language the app asks the servers for (its Accept-Language).
     */
    public static String getLanguage() {
        return ClientResourceUtils.getAppMafAcceptLanguage();
    }

    /**
     * The url with its language parameter set to the app's language; a url without one is kept.
     */
    public static String replaceUrlByLanguage(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Matcher matcher = LANGUAGE_PARAM.matcher(url);
        if (!matcher.find()) {
            return url;
        }
        return matcher.replaceFirst(Matcher.quoteReplacement(matcher.group(1) + Uri.encode(getLanguage())));
    }
}
