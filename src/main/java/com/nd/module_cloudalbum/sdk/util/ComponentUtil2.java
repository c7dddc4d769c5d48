package com.nd.module_cloudalbum.sdk.util;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Whether another component is in the program: the launchers of other components' menus extend it.
 */
public class ComponentUtil2 {

    public static boolean isAvailable(String componentId) {
        return AppFactory.instance().getComponent(componentId) != null;
    }
}
