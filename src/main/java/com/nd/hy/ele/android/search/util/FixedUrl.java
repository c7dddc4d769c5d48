/*
 * Builds image URLs with a "!f<width>x0" size suffix, a zero height. buildUrl serves the
 * IResizeModel interface for the image loader. It ignores the requested size and only tags URLs
 * ending in ".jpg" with a fixed width of 240. convertByWidth is a separate static helper that
 * appends the given width plus the URL's extension.
 */
package com.nd.hy.ele.android.search.util;

import com.nd.sdp.android.gcl.glide.IResizeModel;

import java.util.Locale;
import java.util.regex.Pattern;

public class FixedUrl implements IResizeModel {

    final static Pattern PATTERN_URL = Pattern.compile("(\\S+)!f\\d+x\\d+.\\w+");

    protected String mBaseUrl;
    private static final String URL_FORMAT = "!f%dx0";

    public static IResizeModel from(String model) {
        return new FixedUrl(model);
    }

    FixedUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    @Override
    public String buildUrl(int resizeWidth, int resizeHeight) {
        // resizeWidth and resizeHeight are not used, so every request for this model gets the same
        // URL.
        return getBaseUrl(mBaseUrl);
    }

    public static String convertByWidth(String url, int width) {
        String baseUrl = url;
        if (baseUrl == null || baseUrl.isEmpty()) {
            return baseUrl;
        }
        String type = "";
        // For example, "a/b.png" with width 300 becomes "a/b.png!f300x0.png". A ".jpg" URL is
        // handled the same way, with only the width suffix added.
        int ed = baseUrl.lastIndexOf(".");
        if (ed > 0) {
            type = baseUrl.substring(ed);
        }
        // When no dot is found past index 0, type stays empty. For example, "abc" with width 300
        // becomes "abc!f300x0".
        return baseUrl + fixed(width) + type;
    }

    private static String fixed(int width) {
        return String.format(Locale.getDefault(), URL_FORMAT, width);
    }

    /**
     * 获取图片的baseURL
     */
    private static String getBaseUrl(String url) {
        if (url == null) {
            return null;
        }

        int position = url.indexOf(".jpg");
        // The suffix is added only when the first ".jpg" sits exactly at the end. For "a.jpg", the
        // position is 1 and the length minus 4 is 1, giving "a.jpg!f240x0.jpg". ".JPG" and ".png"
        // URLs come back unchanged.
        if (position != -1 && position == url.length() - 4) {
            url = url + "!f240x0.jpg";
        }

        return url;
    }
}
