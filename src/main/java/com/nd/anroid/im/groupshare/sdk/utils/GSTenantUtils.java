/*
 * Declares a utility class whose only member is a no-argument constructor.
 */
package com.nd.anroid.im.groupshare.sdk.utils;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 和租户相关的页面处理
 *
 */
public class GSTenantUtils {

    public GSTenantUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
