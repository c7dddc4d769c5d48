package com.nd.paysdk;

import com.nd.paysdk.model.ChargeInfo;
import com.nd.paysdk.model.PayState;

/** The outcome of a payment. */
public interface PayCallBack {
    /**
     * @param chargeInfo the charge paid, null when it could not be read
     * @param errorCode  the SDK's code for a failure
     */
    void onComplete(ChargeInfo chargeInfo, PayState state, int errorCode, String msg);
}
