package com.nd.qrcode.module;

import android.content.Context;

/**
 * Returning true means the scanned content is dropped and not processed further.
 */
public interface ResultInterceptor {

    /**
     * 如果返回true，将不处理扫描到的内容
     *
     * @param context
     * @param content 扫描内容
     * @return true表示拦截，将不处理扫描内容，反之正常处理内容
     */
    boolean shouldIntercept(Context context, final String content);
}
