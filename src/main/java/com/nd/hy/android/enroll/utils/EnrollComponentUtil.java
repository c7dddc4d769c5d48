package com.nd.hy.android.enroll.utils;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * The components the enrolment works with.
 */
public class EnrollComponentUtil {

    public static final String PAYMENT_COMPONENT_ID = "com.nd.sdp.component.ele-pay-component";

    /**
     * Payment widgets come from the payment component, when the app holds it.
     */
    public static boolean isPaymentComponentExist() {
        return AppFactory.instance().getComponent(PAYMENT_COMPONENT_ID) != null;
    }
}
