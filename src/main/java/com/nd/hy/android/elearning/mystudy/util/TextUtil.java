package com.nd.hy.android.elearning.mystudy.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public class TextUtil {
    public static boolean isNullOrEmpty(TextView view, String str) {
        boolean isFlag = false;
        if (view == null || TextUtils.isEmpty(str))
            isFlag = true;
        return isFlag;
    }

    /**
     * textview赋值方法
     *
     * @param textView
     * @param str
     */
    public static void setTextView(Context context, TextView textView, String str) {
        if (textView == null)
            return;
        // The literal text "null" is treated as empty and shows the placeholder string.
        if (!TextUtils.isEmpty(str)&&!"null".equals(str)) {
            textView.setText(str);
        } else {
            textView.setText(context.getResources().getString(R.string.ele_mystudy_empty_data));
        }
    }

    /**
     * Left-pads to max characters, e.g. max 4 and "7" gives "   7"; empty input becomes "0". The
     * loop skips the first len indexes, so exactly max - len spaces are added. Longer input is returned
     * unchanged.
     */
    public static String replaceString(int max, String city) {
        String city_str = "";
        if (TextUtils.isEmpty(city))
            city = "0";
        int len = city.length();
        if (len < max) {
            StringBuffer sb = new StringBuffer(max);
            for (int i = 0; i < max; ++i) {
                if (i >= len)
                    sb.append(" ");
            }
            sb.append(city);
            city = sb.toString();
        }

        city_str = city;
        return city_str;
    }
}
