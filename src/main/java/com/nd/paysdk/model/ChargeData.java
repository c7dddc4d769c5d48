package com.nd.paysdk.model;

/** The charge data the payment server signs for the SDK (read with Gson). */
public class ChargeData {
    private ChargeInfo chargeInfo;

    public ChargeInfo getChargeInfo() {
        return chargeInfo;
    }

    public void setChargeInfo(ChargeInfo chargeInfo) {
        this.chargeInfo = chargeInfo;
    }
}
