/*
 * Builds the parameter map shared by this module's requests: the base URL under _url, the current
 * user id under _userId, and app, system and component headers under $headers. The headers are
 * computed on first use and kept in the static mHeaders. Each call hands out a fresh copy, so one
 * request's changes never reach the shared map.
 */
package com.nd.pbl.startup.base;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.nd.pbl.startup.BuildConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarParam;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * URLParam
 */
public class UrlParam extends StarParam {

    public static final String SERVICE_URL = "_url";

    /**
     * 前置的userId参数
     */
    public static final String USER_ID = "_userId";

    /**
     * 全局的Headers
     */
    public static Map<String, String> mHeaders;

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    public UrlParam() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取全局的参数
     * @return Param
     */
    public static UrlParam getGlobalParam() {
        initHeaders();
        UrlParam param = new UrlParam();
        // The copy lets a caller add or change headers for one request without altering mHeaders
        // for later ones.
        param.put("$headers", new HashMap<>(mHeaders));
        param.put(SERVICE_URL, Environment.getInstance().getBaseUrl());
        param.put(USER_ID, getUserId());
        return param;
    }

    /**
     * 初始化全局Header
     */
    private static void initHeaders() {
        if (mHeaders != null) {
            return;
        }

        Map<String, String> headers = new HashMap<>();
        // Without an application context the AppId and AppVer headers are left out, and because
        // mHeaders is still stored, later calls do not add them either.
        if (AppContextUtils.getContext() != null) {
            String packageName = AppContextUtils.getContext().getPackageName();
            headers.put("AppId", packageName);

            try {
                // If the package lookup fails, AppVer is simply omitted and the remaining headers
                // are still stored.
                PackageInfo info = AppContextUtils.getContext().getPackageManager().getPackageInfo(packageName, 0);
                headers.put("AppVer", info.versionName);
            } catch (PackageManager.NameNotFoundException ignore) {

            }
        }
        headers.put("SysName", "Android");
        headers.put("SysVer", Build.VERSION.RELEASE);
        headers.put("ComponentId", Constant.COMPONENT_NAME);
        headers.put("ComponentVer", BuildConfig.VERSION_NAME);
        mHeaders = headers;
    }

}
