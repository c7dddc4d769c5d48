/*
 * Builds sized image URLs by appending "!f<width>x<height>" followed by the file's extension.
 * getItemImageUrl takes the size from two dimension resources. An empty URL, or one whose last
 * path segment has no dot, yields "" rather than the original URL.
 */
package com.nd.hy.ele.android.search.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;

public class ImageSizeUtil {

    /**
     * 获取图片真实url
     */
    public static String getSizeImageUrl(String originalUrl, int width, int height) {

        String f = "";
        try {
            if (!TextUtils.isEmpty(originalUrl)) {
                // For example, "p.png" with 100x80 gives "p.png!f100x80.png". With no dot in the
                // last path segment, the empty string is returned.
                int dot = originalUrl.lastIndexOf(".");
                if (dot > originalUrl.lastIndexOf("/")) {
                    String fileFormat = originalUrl.substring(dot);
                    f = originalUrl + "!f" + width + "x" + height + fileFormat;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return f;

    }

    public static String getItemImageUrl(Context context, String originalUrl) {
        // getDimensionPixelSize rounds to the nearest pixel and gives at least 1 for a non-zero
        // value. getDimensionPixelOffset on the next line truncates instead, so the two can differ
        // by a pixel.
        int w = context.getResources().getDimensionPixelSize(R.dimen.ele_mysearch_pic_item_width_1);
        int h = context.getResources().getDimensionPixelOffset(R.dimen.ele_mysearch_pic_item_height_1);
        return ImageSizeUtil.getSizeImageUrl(originalUrl, w, h);
    }
}
