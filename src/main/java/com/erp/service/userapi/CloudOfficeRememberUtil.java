/*
 * Initialises the CloudOfficeRemember store with the application context only while isInit reports
 * false, so callers can run checkRememberInit before each use without initialising it again.
 */
package com.erp.service.userapi;

import com.erp.service.util.CloudOfficeRemember;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 记住用户选择的单位信息的工具类
 */
public class CloudOfficeRememberUtil {

    public CloudOfficeRememberUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void checkRememberInit() {
        if (!CloudOfficeRemember.isInit()) {
            CloudOfficeRemember.init(AppFactory.instance().getApplicationContext());
        }
    }
}
