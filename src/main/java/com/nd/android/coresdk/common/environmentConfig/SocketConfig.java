/*
 * Supplies the IM socket's load-balancing host and port to the IM core through the
 * IGetHostInfoCallback service. It reads overrides from the component configuration and otherwise
 * uses built-in defaults.
 */
package com.nd.android.coresdk.common.environmentConfig;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.callback.IGetHostInfoCallback;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;

/**
 * 获取IMSocket地址
 */
@Keep
@Service(IGetHostInfoCallback.class)
public class SocketConfig implements IGetHostInfoCallback {
    private static final String IM_LBS_HOST = "lbsim.corp.example";
    private static final int IM_LBS_HOST_PORT = 22200;

    //APP-Factory配置
    private static final String PROPERTY_IM_LBS_HOST = "IM_LBS_HOST";
    private static final String PROPERTY_IM_LBS_HOST_PORT = "IM_LBS_HOST_PORT";

    public SocketConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getHost() {
        // The host is not cached, so each call reads the configuration again.
        String value = IMConfigManager.getConfig(PROPERTY_IM_LBS_HOST);
        return TextUtils.isEmpty(value) ? IM_LBS_HOST : value;
    }

    @Override
    public int getPort() {
        // Any configured value that converts to 0 selects the default. For example, setting
        // IM_LBS_HOST_PORT to "0" gives port 22200.
        int value = StringUtils.stringToInt(IMConfigManager.getConfig(PROPERTY_IM_LBS_HOST_PORT));
        return value == 0 ? IM_LBS_HOST_PORT : value;
    }
}
