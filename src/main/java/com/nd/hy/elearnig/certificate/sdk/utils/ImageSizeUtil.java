package com.nd.hy.elearnig.certificate.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;

/**
 * 生成指定宽高的图片路径
 */
public class ImageSizeUtil {

    public static String getSizeImageUrl (String url, int picwidth, int picheight) {
        String result = "";
        try{
            if(!TextUtils.isEmpty(url)){
                // Takes the extension from the last dot, e.g. "a/b.png" with 100x80 gives
                // "a/b.png!f100x80.png"; a url whose last path segment has no dot returns "".
                int dot = url.lastIndexOf(".");
                if (dot > url.lastIndexOf("/")) {
                    String picformat = url.substring(dot);
                    result = url + "!f" + picwidth + "x" + picheight + picformat;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static String getItemImageUrl(Context context, String url){
        final int sdpWidth = context.getResources().getDimensionPixelSize(R.dimen.ele_ctf_pic_item_width_1);
        // Width is rounded via getDimensionPixelSize but height truncated via
        // getDimensionPixelOffset.
        final int sdpHeight = context .getResources().getDimensionPixelOffset(R.dimen.ele_ctf_pic_item_height_1);
        return getSizeImageUrl(url, sdpWidth, sdpHeight);
    }
}
