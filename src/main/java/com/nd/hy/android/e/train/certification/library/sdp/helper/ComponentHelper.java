/*
 * Answers whether particular components are present by passing fixed component ids to the
 * AppFactory component registry; each public check is a one-line wrapper around the shared private
 * lookup, so callers can test before routing to one.
 */
package com.nd.hy.android.e.train.certification.library.sdp.helper;

import com.nd.smartcan.appfactory.AppFactory;

public class ComponentHelper {

    public static boolean isFeedbackComponentExist() {
        return isComponentExist("com.nd.sdp.component.elearning-feedback-comp");
    }

    public static boolean isEleShareComponentExist() {
        return isComponentExist("com.nd.sdp.component.elearning-share");
    }

    public static boolean isCollectionComponentExist() {
        return isComponentExist("com.nd.sdp.component.e101-collection");
    }

    public static boolean isEnrollComponentExist() {
        return isComponentExist("com.nd.sdp.component.elearn-enroll");
    }

    private static boolean isComponentExist(String componentId) {
        return AppFactory.instance().getIApfComponent().componentExist(componentId);
    }

}
