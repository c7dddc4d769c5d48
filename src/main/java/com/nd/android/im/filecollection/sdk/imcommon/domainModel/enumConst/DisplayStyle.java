/*
 * Maps the two display styles to the lowercase strings "icon" and "list" and turns such a string
 * back into a constant.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst;

import com.nd.sdp.imapp.fix.Hack;

public enum DisplayStyle {
    Icon("icon"), List("list");

    private String mValue = "";

    private DisplayStyle(String pValue) {
        this.mValue = pValue;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getValue() {
        return this.mValue;
    }

    /**
     * Matches ignoring case, so "LIST" gives List; null or any other text, such as "grid", falls
     * back to Icon because equalsIgnoreCase(null) is false.
     */
    public static DisplayStyle getTypeByValue(String pValue) {
        DisplayStyle[] displayStyles = DisplayStyle.values();

        for (DisplayStyle type : displayStyles) {
            if (type.getValue().equalsIgnoreCase(pValue)) {
                return type;
            }
        }

        return DisplayStyle.Icon;
    }
}
