package com.nd.sdp.android.ndpayment.provider;

import com.nd.smartcan.frame.js.IJsModule;

/** The payment component's module for the program's web pages, injected at each login. */
public class PaymentJsModule implements IJsModule {
    public static final String MODULE_NAME = "sdp.payment";

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }
}
