package com.nd.android.smartcan.datacollection;

import android.content.Context;
import android.os.Build;

import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Facts about the device and app that go with collected events.
 */
public final class EventUtil {

    private EventUtil() {
    }

    public static Map<String, Object> getSysInfo(Context context) {
        Map<String, Object> info = new HashMap<>();
        info.put("os", "android");
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("sdk_int", Build.VERSION.SDK_INT);
        info.put("model", Build.MODEL);
        info.put("app_version", Tools.getVersionName(context));
        info.put("app_version_code", Tools.getVersionCode(context));
        info.put("network", SystemInfoUtil.getNetworkTypeName(context));
        return info;
    }
}
