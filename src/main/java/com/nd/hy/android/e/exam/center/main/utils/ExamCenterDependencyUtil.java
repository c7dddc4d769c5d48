/*
 * Reports whether the e-learning share component is registered in the app factory, by looking it
 * up by its component id and checking for null.
 */
package com.nd.hy.android.e.exam.center.main.utils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

public class ExamCenterDependencyUtil {
    public ExamCenterDependencyUtil() {
    }

    public static boolean hasEleShareDependency() {
        ComponentBase componentBase = AppFactory.instance().getComponent("com.nd.sdp.component.elearning-share");
        return componentBase != null;
    }
}
