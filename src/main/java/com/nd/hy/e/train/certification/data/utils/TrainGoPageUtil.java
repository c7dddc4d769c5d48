package com.nd.hy.e.train.certification.data.utils;

import android.content.Context;

import com.nd.hy.android.frame.EleAppFactory;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 页面跳转工具类，封装框架goPage
 */
public class TrainGoPageUtil {

    public TrainGoPageUtil() {
        // 永不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 跳转至Url
     * @param context 上下文
     * @param url  跳转地址
     */
    public static void goPage(Context context, String url) {
        // Both overloads delegate to EleAppFactory; only the second passes a toast text to show on
        // error.
        EleAppFactory.getInstance().goPage(context, url);
    }

    /**
     * 跳转至Url
     * @param context 上下文
     * @param url  跳转地址
     * @param toastText  错误提示文本
     */
    public static void goPage(Context context, String url, String toastText) {
        EleAppFactory.getInstance().goPage(context, url, toastText);
    }

}
