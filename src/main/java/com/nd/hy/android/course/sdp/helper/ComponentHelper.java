/*
 * Reports whether the feedback component with a fixed id is installed, by asking the AppFactory
 * singleton.
 */
package com.nd.hy.android.course.sdp.helper;

import com.nd.smartcan.appfactory.AppFactory;

public class ComponentHelper {

    public static boolean isFeedbackComponentExist() {
        return isComponentExist("com.nd.sdp.component.elearning-feedback-comp");
    }

    private static boolean isComponentExist(String id) {
        return AppFactory.instance().componentExist(id);
    }
}
