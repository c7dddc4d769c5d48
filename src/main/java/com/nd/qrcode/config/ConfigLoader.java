package com.nd.qrcode.config;

import android.content.Context;

/**
 * 自定义配置加载器.
 */

public interface ConfigLoader {

    /**
     * 加载回调.
     */
    interface LoadCallback{


        /**
         * 执行成功回调
         * @param context 调用上下文
         * @param path 请求配置路径
         */
        void onSuccess(Context context, String path);

        /**
         * 执行失败回调.
         *
         * @param context 调用上下文.
         * @param error 错误信息.
         * @param configPath 配置文件路径.
         */
        void onFailure(Context context, String error, String configPath);

        /**
         * 执行完成.
         */
        void onComplete();
    }
}
