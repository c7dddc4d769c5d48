package com.nd.hy.ele.android.search.util;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Text helpers of the search pages.
 */
public class TextUtil {

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Sets the text, or leaves the view empty for empty text and the literal "null"; the words the
     * search server marks (<em>) are coloured, as a HighLightTextView shows them.
     */
    public static void setTextView(Context context, TextView textView, String str) {
        if (textView == null) {
            return;
        }
        String text = !TextUtils.isEmpty(str) && !"null".equals(str) ? str : "";
        textView.setText(text.contains("<em>") ? Html.fromHtml(text.replace("<em>", "<font color='#38adff'>")
                .replace("</em>", "</font>")) : text);
    }

    /**
     * Left-pads to max characters, e.g. max 2 and "7" gives " 7"; empty input becomes "0".
     */
    public static String replaceString(int max, String str) {
        if (TextUtils.isEmpty(str)) {
            str = "0";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = str.length(); i < max; i++) {
            sb.append(" ");
        }
        return sb.append(str).toString();
    }

    /**
     * The text without the search server's highlight tags (<em>, </em>).
     */
    public static String replaceEmTagString(String str) {
        if (str == null) {
            return null;
        }
        return str.replace("<em>", "").replace("</em>", "");
    }
}
