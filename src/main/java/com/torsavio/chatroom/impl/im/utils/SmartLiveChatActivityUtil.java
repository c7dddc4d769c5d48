/*
 * Static helpers for the chat screen: an orientation check that defaults to portrait, and a
 * text-length count where each emotion that EmotionManager decodes counts as one character.
 * checkTextLengthIsExceed builds on checkTextLength, so both share the same counting rule. The
 * private constructor keeps the final class from being instantiated.
 */
package com.torsavio.chatroom.impl.im.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.span.EmotionSpan;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 小助手常用工具类
 *
 */
public final class SmartLiveChatActivityUtil {

    private SmartLiveChatActivityUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Activity处于竖屏的状态(默认)
     *
     * @param context activity true ，false 横屏
     */
    public static boolean isOrientationPortrait(Context context) {
        // A null context gives true, so callers fall back to the portrait layout.
        if (context == null) {
            return true;
        }

        return (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * 检查文本精确长度
     *
     * @param text
     * @return
     */
    public static int checkTextLength(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        // Works on a copy so the caller's text and its spans are left untouched.
        SpannableStringBuilder sbuilder = new SpannableStringBuilder(text);
        EmotionSpan[] existSpans = sbuilder.getSpans(0, sbuilder.length(), EmotionSpan.class);
        // Existing EmotionSpans are removed first so decoding starts clean and no emotion is
        // counted from two overlapping spans.
        if (existSpans != null && existSpans.length > 0) {
            for (EmotionSpan span : existSpans) {
                sbuilder.removeSpan(span);
            }
        }
        EmotionManager.getInstance().decode(sbuilder, 1, 1);
        EmotionSpan[] spans = sbuilder.getSpans(0, sbuilder.length(), EmotionSpan.class);

        // No decoded emotions means every character counts once, so the plain length is returned.
        if (spans == null || spans.length == 0) {
            return sbuilder.length();
        }

        int length = sbuilder.length();

        /**
         * 表情占大小的长度: 1，其他超额加上原来的表情长度
         */
        for (EmotionSpan span : spans) {
            int start = sbuilder.getSpanStart(span);
            int end = sbuilder.getSpanEnd(span);
            int s_length = end - start;
            // Each emotion range shrinks to one unit: for "ab" followed by a 4-character emotion
            // code spanning 2 to 6, the length 6 becomes 6 - (4 - 1) = 3.
            length -= (s_length - 1);
        }
        return length;
    }

    /**
     * 检查是否文本长度已经超出的最大额度
     *
     * @param maxLength
     * @param text
     * @return
     */
    public static boolean checkTextLengthIsExceed(int maxLength, CharSequence text) {
        int length = checkTextLength(text);
        // Only a count strictly above maxLength is an overflow; a count equal to it is still
        // allowed.
        return maxLength < length;
    }

}
