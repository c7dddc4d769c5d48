/*
 * Checks whether the elearning-share component is registered with AppFactory, for callers that
 * gate sharing on it.
 */
package com.nd.hy.android.course.utils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * 检查组件依赖
 */
public class CourseDependencyUtil {
    public CourseDependencyUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static boolean hasEleShareDependency() {
        ComponentBase cc = AppFactory.instance().getComponent("com.nd.sdp.component.elearning-share");

        // True only when AppFactory returns a component for that exact id.
        return cc != null;
    }
}
