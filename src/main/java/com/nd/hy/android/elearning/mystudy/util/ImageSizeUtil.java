package com.nd.hy.android.elearning.mystudy.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;

/**
 * 图片规则工具，主要是指定显示多少
 */
public class ImageSizeUtil {
    /**
     * 按指定宽高生成格式化后的图片地址
     * @param imageUrl
     * @param width
     * @param height
     * @return
     */
    public static  String  getSizeImageUrl(String imageUrl, int width, int height) {
        // Returns "" for empty input or on failure, never null.
        String imgUrl = "";
        try {
            if (!TextUtils.isEmpty(imageUrl)){
                // A URL whose last path segment has no dot gives "". The suffix keeps the original
                // extension, e.g. "a/b.jpg" at 200x100 becomes "a/b.jpg!f200x100.jpg".
                int dot = imageUrl.lastIndexOf(".");
                if (dot > imageUrl.lastIndexOf("/")) {
                    String lastPicType = imageUrl.substring(dot);
                    imgUrl = imageUrl + "!f" + width + "x" + height +lastPicType;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgUrl;
    }

    public static String getItemImageUrl(Context context,String imgUrl){

        // Width is rounded via getDimensionPixelSize and height truncated via
        // getDimensionPixelOffset, so the two can round differently.
        int width = context.getResources().getDimensionPixelSize(R.dimen.ele_mystudy_pic_item_width_1);
        int height = context.getResources().getDimensionPixelOffset(R.dimen.ele_mystudy_pic_item_height_1);

        // 按列表项尺寸格式化图片地址
        return getSizeImageUrl(imgUrl,width,height);
    }
}
