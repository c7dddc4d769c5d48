package com.nd.hy.android.e.train.certification.library.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;

/**
 * 裁剪图片工具类
 */

public class ImageSizeUtil {

    public static String getSizeImageUrl(String url, int width, int height) {
        String resultUrl = "";
        try {
            if (!TextUtils.isEmpty(url)) {
                // The suffix starts at the last dot, so "a/b.jpg" with 100x80 gives
                // "a/b.jpg!f100x80.jpg"; a URL whose last path segment has no dot gives "".
                int dot = url.lastIndexOf(".");
                if (dot > url.lastIndexOf("/")) {
                    String suffix = url.substring(dot);
                    resultUrl = url + "!f" + width + "x" + height + suffix;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultUrl;
    }

    public static String getItemImageUrl(Context context, String url) {
        String resultUrl;
        int width = context.getResources().getDimensionPixelSize(R.dimen.ele_etc_pic_item_width_1);
        int height = context.getResources().getDimensionPixelOffset(R.dimen.ele_etc_pic_item_height_1);
        resultUrl = getSizeImageUrl(url, width, height);
        return resultUrl;
    }

}
