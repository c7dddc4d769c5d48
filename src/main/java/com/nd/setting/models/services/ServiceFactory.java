/*
 * Singleton enum that hands out the three service implementations, building a new instance on each
 * getter call. PLATFORM and BIZ_TYPE are package-private so those implementations can form page
 * names and request URLs.
 */
package com.nd.setting.models.services;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 相关服务层的工厂
 *
 */
public enum ServiceFactory {

    INSTANCE;

    static final String PLATFORM = "Android";
    static final String BIZ_TYPE = "SETTING";

    ServiceFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public IPageConfigService getPageConfigService() {
        return new IPageConfigServiceImpl();
    }

    public IInvitingService getInvitingService() {
        return new IInvitingServiceImpl();
    }

    public IShortcutService getShortcutService() {
        return new IShortcutServiceImpl();
    }
}
