/*
 * Reads share-platform settings as string properties of the component registered as
 * "com.nd.social.socialShare". The settings cover app keys, app ids, a secret and a redirect URL.
 * The component is looked up lazily and cached in a static field. Each getter goes through
 * getComponent and returns the property as stored; only the redirect URL has a default.
 */
package com.nd.android.socialshare.config;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

public class CmpProperty {
    private static ComponentBase component;

    public CmpProperty() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ComponentBase getComponent() {
        // The component is checked again inside the lock, so two threads that pass the first check
        // together make only one lookup. A null result is not cached, so the lookup repeats on the
        // next call.
        if (component == null) {
            synchronized (CmpProperty.class) {
                if (component == null) {
                    component = AppFactory.instance().getComponent("com.nd.social.socialShare");
                }
            }
        }
        return component;
    }

    /**
     * 获取友盟APPkey
     */
    public static String getYoumenAppkey() {
        return getComponent().getProperty("youmen_app_key_android");
    }

    /**
     * 获取微信APPId
     */
    public static String getWeixinAppId() {
        return getComponent().getProperty("weixin_app_id_android");
    }

    /**
     * 获取微信分享链接的secret
     */
    public static String getWeixinSecret() {
        return getComponent().getProperty("weixin_app_secret_android");
    }

    /**
     * 获取Qq分享AppId
     */
    public static String getQQAppId() {
        return getComponent().getProperty("qq_app_id_android");
    }

    public static String getQQAppKey() {
        return getComponent().getProperty("qq_app_key_android");
    }

    public static String getSinaAppKey() {
        return getComponent().getProperty("sina_app_key_android");
    }

    public static String getSinaRedirectUrl() {
        String redirect = getComponent().getProperty("sina_redirect_Url");
        // A null or empty configured value falls back to the Weibo default OAuth redirect page.
        if (TextUtils.isEmpty(redirect)) {
            redirect = "https://api.weibo.com/oauth2/default.html";
        }
        return redirect;
    }


}
