/*
 * Small display helpers: a download URL built from an id on the configured Cs host, dp-to-pixel
 * conversion and float formatting.
 */
package com.nd.hy.android.elearning.paycomponent.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

import java.text.DecimalFormat;

public class CommonUtil
{

    static String path = "/v0.1/download?dentryId={id}";

    public static String replaceLogoUrl(String id) {
        String logoUrl = "";
        // For id abc the result is the Cs host followed by /v0.1/download?dentryId=abc; a null or
        // empty id, or an exception from get(), leaves an empty string.
        if (!TextUtils.isEmpty(id)) {
            try {
                logoUrl = AppFactoryConfWrapper.get().getHostCsByEFrame() + path;
                logoUrl = logoUrl.replace("{id}", id);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return logoUrl;
    }

    /**
     * dp 转 px
     */
    public static int dpToPx(Context ctx, float dp) {
        // The int cast drops the fraction, so 1.5 px becomes 1.
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics());
    }

    /**
     * 格式化浮点数
     */
    public static String formatDecimal(float value) {
        // Up to two decimals with no trailing zeros: 3.5f gives 3.5, 2.0f gives 2, 1.256f gives
        // 1.26.
        DecimalFormat df = new DecimalFormat("0.##");
        return df.format(value);
    }
}
