/*
 * Holds process-wide settings for the page SDK in one eagerly created instance: the application
 * context, the environment type, the service base URL and an optional custom page-header URL. The
 * base URL is fetched lazily from the component configuration and given a trailing "/". The
 * page-header URL is either that base plus a fixed path or a custom value kept in shared
 * preferences. setCustomPageHeaderUrl writes those preferences through the context stored by
 * initConfig or iniConfig.
 */
package com.nd.android.pagesdk;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.pagesdk.util.SharedPreferenceUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public final class PageManager {
    /**
     * Created when the class loads, so getInstance always returns this same object.
     */
    private static PageManager mInstance = new PageManager();

    private Context mAppContext;
    private ProtocolConstant.ENV_TYPE mEnvType = ProtocolConstant.ENV_TYPE.FORMAL;

    private String mBaseUrl;
    private static final String DOMAIN = "mypage";

    public Context getAppContext() {
        return mAppContext;
    }

    /**
     * 获取实例
     *
     * @return
     */
    public static PageManager getInstance() {
        return mInstance;
    }

    /**
     * 设置初始化配置
     *
     * @param appContext
     */
    public void initConfig(final Context appContext, ProtocolConstant.ENV_TYPE envType) {
        mAppContext = appContext;
        mEnvType = envType;
        // This overload resolves the base URL right away, before restoring any custom header URL
        // saved earlier by setCustomPageHeaderUrl.
        getBaseUrl();

        mCustomHeaderUrl= SharedPreferenceUtil.getString(mAppContext,"header_url");

    }

    /**
     * 设置初始化配置
     *
     * @param appContext
     */
    public void initConfig(final Context appContext,String serverUrl, ProtocolConstant.ENV_TYPE envType) {
        mAppContext = appContext;
        mEnvType = envType;

        // Restoring the saved value lets getPageHeadUrl keep using a custom header URL set in an
        // earlier run of the app.
        mCustomHeaderUrl= SharedPreferenceUtil.getString(mAppContext,"header_url");
    }

    /**
     * 设置初始化配置
     *
     * @param appContext
     */
    public void iniConfig(Context appContext,String appId) {
        mAppContext = appContext;
    }

    /**
     * 设置环境
     *
     * @param envType
     */
    public void setEnvironment(ProtocolConstant.ENV_TYPE envType) {
        if (mEnvType != envType) {
            mEnvType = envType;

        }
    }

    /**
     * 获取环境
     *
     * @return
     */
    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return mEnvType;
    }

    /**
     * 获取服务基础地址
     *
     * @return
     */
    public String getBaseUrl() {
        // A config lookup happens only while the cache is empty. Once a non-empty URL is found it
        // is reused; a null result is retried on the next call.
        if (TextUtils.isEmpty(mBaseUrl)) {
            mBaseUrl= MypageSdkComponent.getServerUrl("mypage_url");
        }

        // Appending the slash lets callers add relative paths directly. A value already ending in
        // "/" is left unchanged, so repeated calls don't add more slashes.
        if (!TextUtils.isEmpty(mBaseUrl) && !mBaseUrl.endsWith("/")) {
            mBaseUrl += "/";
        }
        return mBaseUrl;
    }

    /**
     * 自定义页面头地址
     */
    private String mCustomHeaderUrl;
    public void setCustomPageHeaderUrl(String url) {
        // An empty or null url clears both the stored preference and the cached value, so
        // getPageHeadUrl falls back to the base URL path.
        if (TextUtils.isEmpty(url)) {
            SharedPreferenceUtil.removeKey(mAppContext,"header_url");
            mCustomHeaderUrl="";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            // A trailing slash is added if absent, so "x/headers" is saved as "x/headers/", while
            // "x/headers/" is saved unchanged.
            if (!url.endsWith("/")) {
                sb.append("/");
            }
            SharedPreferenceUtil.putString(mAppContext,"header_url",sb.toString());
            mCustomHeaderUrl=sb.toString();
        }
    }

    public String getPageHeadUrl() {
        String path="";

        if (TextUtils.isEmpty(mCustomHeaderUrl)) {
            // With no custom value the path is the normalized base URL followed by
            // "pages/page_headers/". That base already ends in "/", so no slash is doubled or
            // missing.
            path=getBaseUrl()+"pages/page_headers/";
        } else {
            path=mCustomHeaderUrl;
        }
        return path;
    }

    private PageManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
