package com.nd.module_collections.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.smartcan.appfactory.AppFactory;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收藏界面的通用工具：尺寸、软键盘、文字的显示（表情、链接、关键字高亮）、大小和时长的格式、生僻字（GB2312 之外的字）
 */
public final class CommonUtils {
    private static final String IM_COMPONENT_ID = "com.nd.social.im";
    private static final Pattern SUP = Pattern.compile("<sup>.*?</sup>", Pattern.DOTALL);

    private CommonUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 同 {@link #dpToPx} */
    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 以逗号连接 */
    public static String listToString(List<String> list) {
        return list == null ? "" : TextUtils.join(",", list);
    }

    /** 同 {@link #listToString} */
    public static String joinIds(List<String> ids) {
        return listToString(ids);
    }

    public static void showSoftInput(Context context, View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 同 {@link #showSoftInput} */
    public static void showSoftKeyboard(Activity activity, View view) {
        showSoftInput(activity, view);
    }

    /** 同 {@link #showSoftInput} */
    public static void showKeyboard(Context context, View view) {
        showSoftInput(context, view);
    }

    /** 同 {@link #hideSoftInput} */
    public static void hideSoftKeyboard(Activity activity, View view) {
        hideSoftInput(activity, view);
    }

    /** 同 {@link #hideSoftInput} */
    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    /** 可以转发收藏：程序里有即时通讯组件 */
    public static boolean isForwardEnabled() {
        return AppFactory.instance().getComponent(IM_COMPONENT_ID) != null;
    }

    /** 文字里的表情换成图，网址标成给定颜色的链接 */
    public static CharSequence buildDisplayText(Context context, String text, int textSize, int linkColor) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(EmotionManager.getInstance().decode(text, textSize, textSize));
        Linkify.addLinks(builder, Linkify.WEB_URLS);
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            builder.setSpan(new ForegroundColorSpan(linkColor), builder.getSpanStart(span), builder.getSpanEnd(span),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /** 同 {@link #buildDisplayText} */
    public static CharSequence formatContent(Context context, String text, int textSize, int linkColor) {
        return buildDisplayText(context, text, textSize, linkColor);
    }

    /** 把文字里的关键字（不分大小写）标成给定颜色 */
    public static CharSequence highlightKeyword(CharSequence text, String keyword, int color) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return text;
        }
        SpannableString result = new SpannableString(text);
        String lower = text.toString().toLowerCase(Locale.getDefault());
        String key = keyword.toLowerCase(Locale.getDefault());
        int from = 0;
        int index;
        while ((index = lower.indexOf(key, from)) >= 0) {
            result.setSpan(new ForegroundColorSpan(color), index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = index + key.length();
        }
        return result;
    }

    /** 文件大小，如 "512B"、"1.5KB"、"2.0MB" */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return Math.max(size, 0) + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / (1024f * 1024));
        }
        return String.format(Locale.US, "%.1fGB", size / (1024f * 1024 * 1024));
    }

    /** 同 {@link #formatFileSize} */
    public static String formatSize(long size) {
        return formatFileSize(size);
    }

    /** 时长（秒），如 "1:05" */
    public static String formatDuration(int seconds) {
        int s = Math.max(seconds, 0);
        return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }

    /** 显示成 HTML 的文字：换行换成 &lt;br&gt; */
    public static String formatText(String text) {
        return text == null ? "" : text.replace("\r\n", "<br>").replace("\n", "<br>");
    }

    /** 标题里的上标部分（&lt;sup&gt;...&lt;/sup&gt;），没有时为 "" */
    public static String getSupText(String title) {
        if (title == null) {
            return "";
        }
        Matcher matcher = SUP.matcher(title);
        return matcher.find() ? matcher.group() : "";
    }

    /** 有没有生僻字（GB2312 编不了的字） */
    public static boolean checkRareWord(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        CharsetEncoder encoder = Charset.forName("GB2312").newEncoder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (!encoder.canEncode(new String(Character.toChars(cp)))) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /** 没有生僻字 */
    public static boolean isNormalCharacter(String text) {
        return !checkRareWord(text);
    }
}
