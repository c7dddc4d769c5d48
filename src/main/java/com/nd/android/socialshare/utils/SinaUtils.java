package com.nd.android.socialshare.utils;

import android.text.TextUtils;

import com.nd.android.socialshare.ShareObject;

public final class SinaUtils {
    private SinaUtils() {
    }

    /** A Weibo post's text: the title, the content (when it says more) and the link. */
    public static String combineTitleContentUrl(ShareObject o) {
        StringBuilder text = new StringBuilder();
        append(text, o.getTitle());
        if (!TextUtils.equals(o.getContent(), o.getTitle())) {
            append(text, o.getContent());
        }
        append(text, o.getTargetUrl());
        return text.toString();
    }

    private static void append(StringBuilder text, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(part);
        }
    }
}
