/*
 * Carries a business-type string set at construction and replaceable later through setBizType.
 */
package com.nd.social.trade.sdk.trade.bean;

import com.nd.sdp.imapp.fix.Hack;

public class TradeConfigParam {
    private String BizType;

    public TradeConfigParam(String bizType){
        this.BizType = bizType;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getBizType() {
        return BizType;
    }

    public void setBizType(String bizType) {
        BizType = bizType;
    }
}
