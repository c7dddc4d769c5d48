/*
 * Holds the sort keys sent as the strings "name" and "update_time" and parses such a key back into
 * a constant.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst;

import com.nd.sdp.imapp.fix.Hack;

public enum OrderType {
    Name("name"), UpdateTime("update_time");

    private String mValue = "";

    private OrderType(String pValue) {
        this.mValue = pValue;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getValue() {
        return this.mValue;
    }

    /**
     * Ignores case, so "UPDATE_TIME" gives UpdateTime; null or anything else defaults to Name.
     */
    public static OrderType getTypeByValue(String pValue) {
        OrderType[] orderTypes = OrderType.values();

        for (OrderType type : orderTypes) {
            if (type.getValue().equalsIgnoreCase(pValue)) {
                return type;
            }
        }

        return OrderType.Name;
    }
}
