/*
 * Holds a single business type string that can be reached both as a public field and through its
 * getter and setter.
 */
package com.nd.social.trade.sdk.address.bean;

import com.nd.sdp.imapp.fix.Hack;

public class ParamObj {
    public String bizTypeVaule;

    public ParamObj() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getBizTypeVaule() {
        return bizTypeVaule;
    }

    public void setBizTypeVaule(String bizTypeVaule) {
        this.bizTypeVaule = bizTypeVaule;
    }
}
