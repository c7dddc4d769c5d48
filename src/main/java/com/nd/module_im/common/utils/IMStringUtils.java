package com.nd.module_im.common.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;
import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The IM's strings: addresses of the content service's files (by dentry id, or an address as it
 * is), progress, coloured and highlighted text.
 */
public final class IMStringUtils {
    private static final Pattern DIGITS = Pattern.compile("\\d+");

    private IMStringUtils() {
    }

    /** The address of a picture, scaled to size (0: the original); an address with a scheme is given the size. */
    public static String getFullImageUrl(String url, int size) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return getFullImageUrlWithoutExt(url, size);
        }
        return ImageUrlFactory.appendUpon(url).size(size).url();
    }

    /** The address of a dentry (or of a content service path) scaled to size; an address with a scheme stays as it is. */
    public static String getFullImageUrlWithoutExt(String url, int size) {
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url == null ? "" : url;
        }
        ImageUrlFactory.Builder builder = size > 0 ? ImageUrlFactory.downUrl().size(size) : ImageUrlFactory.downOriginUrl();
        return url.startsWith("/") ? builder.path(url).url() : builder.dentryId(url).url();
    }

    /** The download address of a file sent in a conversation: its dentry's original on the content service. */
    public static String getConversationFileDownloadUrl(String conversationId, TransmitFileType fileType, String url) {
        return getFullImageUrlWithoutExt(url, 0);
    }

    /** A picture source that is a user's id: the user's avatar stands for it. */
    public static boolean isUserDentry(String src) {
        return !TextUtils.isEmpty(src) && DIGITS.matcher(src).matches();
    }

    /** Percent done, 0 to 100. */
    public static int getProgress(long current, long total) {
        if (total <= 0) {
            return 0;
        }
        return (int) Math.min(100, current * 100 / total);
    }

    /** The text with its characters from start to end in the colour colorRes. */
    public static CharSequence getSpannedContent(Context context, String text, int end, int colorRes, int start) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)),
                start, Math.min(end, text.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /** The text with each occurrence of the keyword (case ignored) in the colour. */
    public static CharSequence getHighlightSpannedContent(int color, String text, String keyword) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        Matcher m = Pattern.compile(keyword, Pattern.CASE_INSENSITIVE | Pattern.LITERAL).matcher(spannable);
        while (m.find()) {
            spannable.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
