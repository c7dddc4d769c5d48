/*
 * Resolves the conversation file transfer address and the chat service name. Defaults are seeded
 * from configuration when the class loads, and each getter checks configuration again lazily
 * before caching its result.
 */
package com.nd.android.coresdk.common.environmentConfig;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

public class TransmitConfig {

    static{
        // This runs during class initialisation. If the settings are not available at that moment,
        // the built-in values stay in place as the fallbacks.
        defaultTransmitUrl = "https://im-conv-file.corp.example/v0.2";
        defaultServiceName = "im_conversation_file";
        String url = IMConfigManager.getConfig("IM_CONV_FILE_URL");
        if (!TextUtils.isEmpty(url))
        {
            defaultTransmitUrl = url;
        }
        String service = IMConfigManager.getConfig("IM_CHAT_SERVICE");
        if (!TextUtils.isEmpty(service))
        {
            defaultServiceName = service;
        }
    }
    public TransmitConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static String transmitUrl;

    // 由静态块赋值，此处不能再写初始值，否则会覆盖静态块的结果
    private static String defaultTransmitUrl;


    private static String defaultServiceName;

    private static String serviceName;

    public static String getServiceName() {
        // The getter queries IM_CHAT_SERVICE again before it uses the seeded default. For example,
        // if the key was empty when the class loaded but is set now, the new value wins and is
        // cached.
        if (TextUtils.isEmpty(serviceName)) {
            serviceName = IMConfigManager.getConfig("IM_CHAT_SERVICE");
            if (TextUtils.isEmpty(serviceName))
            {
                serviceName = defaultServiceName;
            }
        }
        return serviceName;
    }

    public static String getTransmitUrl() {
        if (TextUtils.isEmpty(transmitUrl)) {
            transmitUrl = IMConfigManager.getConfig("IM_CONV_FILE_URL");
            if (TextUtils.isEmpty(transmitUrl)) {
                transmitUrl = defaultTransmitUrl;
            }
        }
        return transmitUrl;
    }


}
