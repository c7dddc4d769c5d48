/*
 * Holds the ascending and descending sort directions as "asc" and "desc" and parses such a string
 * back into a direction.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst;

import com.nd.sdp.imapp.fix.Hack;

public enum SortType {
    /**
     * 排序类型
     */
    Asc("asc"), Desc("desc");

    private String mValue = "";

    private SortType(String pValue) {
        this.mValue = pValue;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getValue() {
        return this.mValue;
    }

    /**
     * "DESC" matches Desc because case is ignored; null or any unrecognized text defaults to Asc.
     */
    public static SortType getTypeByValue(String pValue) {
        SortType[] sortTypes = SortType.values();

        for (SortType type : sortTypes) {
            if (type.getValue().equalsIgnoreCase(pValue)) {
                return type;
            }
        }

        return SortType.Asc;
    }
}
