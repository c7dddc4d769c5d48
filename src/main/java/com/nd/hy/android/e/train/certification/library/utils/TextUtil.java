/*
 * Small helpers that put text into views, pad strings and format numbers; the WebView and TextView
 * setters share the rule that an empty string or the literal "null" shows the empty-data string
 * resource instead.
 */
package com.nd.hy.android.e.train.certification.library.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

import java.text.DecimalFormat;

public class TextUtil {

    /**
     * Returns true when there is no view to fill or no text to put in it.
     */
    public static boolean isNullOrEmpty(TextView textView, String text) {
        if (textView == null || TextUtils.isEmpty(text)) {
            return true;
        } else {
            return false;
        }
    }

    public static void setWebView(Context context, WebView webView, String text) {
        if (webView != null) {
            if (TextUtils.isEmpty(text) || "null".equals(text)) {
                webView.loadData(context.getResources().getString(R.string.ele_etc_empty_data), "text/html; charset=UTF-8", null);
            } else {
                // Real content goes through loadDataWithBaseURL with a null base URL, which takes
                // the HTML without encoding it.
                webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
            }
        }
    }

    public static void setTextView(Context context, TextView textView, String text) {
        if (textView != null) {
            if (TextUtils.isEmpty(text) || "null".equals(text)) {
                textView.setText(context.getResources().getString(R.string.ele_etc_empty_data));
            } else {
                textView.setText(text);
            }
        }
    }

    /**
     * This left-pads to widthInt characters with widthInt - length spaces.
     * For example, width 5 and "12" gives "   12", which is 5 characters.
     */
    public static String replaceString(int widthInt, String value) {
        // Empty or null input is padded as "0", so width 3 gives "  0".
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        int valueInt = value.length();
        if(valueInt < widthInt) {
            StringBuffer sb= new StringBuffer(widthInt);
            for(int i=0;i<widthInt - valueInt;i++) {
                if(i != (widthInt - valueInt)) {
                    sb.append(" ");
                }
            }
            sb.append(value);
            value  = sb.toString();
        }
        return value;
    }

    public static String formatDecimal(double decimal) {
        // Keeps at most two decimals and drops trailing zeros: 3.0 gives "3", 2.456 gives "2.46";
        // the separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.##");
        return df.format(decimal);
    }

}
