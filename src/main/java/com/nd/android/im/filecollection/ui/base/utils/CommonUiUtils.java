/*
 * Builds styled text for file lists: a badge with a rounded colored background for pinned items,
 * and a title in which every case-insensitive occurrence of a search keyword is colored. Colors
 * and the badge label come from resources. generateTopTag relies on getSpan to set up the badge,
 * and generateHighlight relies on getHighlightSpannedContentCaseLess to find and color the
 * matches.
 */
package com.nd.android.im.filecollection.ui.base.utils;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.nd.android.im.filecollection.ui.base.widget.RoundedBackgroundSpan;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.DisplayUtil;

/**
 * 通用UI工具类
 *
 */

public class CommonUiUtils {

    public CommonUiUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 生成最上面的文件Tag
     * @param context
     * @return
     */
    public static CharSequence generateTopTag(Context context) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getSpan(context, R.color.cscollection_tag_top_text_bg_color,
                R.color.cscollection_tag_top_text_color, context.getString(R.string.cscollection_top)));
        return ssb;
    }

    private static SpannableStringBuilder getSpan(Context context, @ColorRes int bgColor,
                                           @ColorRes int textColor, String str) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(str);
        // The trailing space stays outside the span, whose end is length - 1, so the rounded
        // background stops before any text appended next; for a three-character label the span
        // covers 0 to 3 and the space sits at index 3.
        ssb.append(" ");
        RoundedBackgroundSpan span = new RoundedBackgroundSpan(
                context.getResources().getColor(bgColor),
                context.getResources().getColor(textColor));
        // Padding and corner radius are given in dp and converted to pixels for the current screen
        // density.
        span.setPadding(DisplayUtil.dip2px(context, 3));
        span.setCornerRadius(DisplayUtil.dip2px(context, 2));
        ssb.setSpan(span, 0, ssb.length() - 1,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }



    /**
     * 生成高亮的文件标题
     * @param context
     * @param title
     * @param searchKey
     * @return
     */
    public static CharSequence generateHighlight(Context context, String title, String searchKey) {

        return getHighlightSpannedContentCaseLess(
                context.getResources().getColor(R.color.cscollection_search_highlight_text_color), title, searchKey);
    }

    private static CharSequence getHighlightSpannedContentCaseLess(int color, @NonNull String text, @NonNull String keyword) {
        SpannableString style = new SpannableString(text);
        // LITERAL makes regex characters in the keyword match as plain text, so a key such as
        // "a.b" matches only those three characters; without UNICODE_CASE, case folding covers
        // only ASCII letters.
        Pattern pattern = Pattern.compile(keyword, Pattern.CASE_INSENSITIVE | Pattern.LITERAL);
        Matcher m = pattern.matcher(style);
        // Each match gets a new span object, because setting the same span instance again would
        // move it rather than add a second range; for title "Report.PDF" and key "pdf" the span
        // covers 7 to 10.
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            style.setSpan(new ForegroundColorSpan(color), start, end,
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }
}
