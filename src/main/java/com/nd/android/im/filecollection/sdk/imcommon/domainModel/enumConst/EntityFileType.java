/*
 * Lists the file categories, each stored as the uppercase string of its own name, and parses such
 * a string back into a category.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 类型
 *
 */
public enum EntityFileType {
    PICTURE("PICTURE"), VIDEO("VIDEO"), MUSIC("MUSIC"), SEED("SEED"), DOCUMENT(
        "DOCUMENT"), OTHER("OTHER");

    private String mValue = "";

    private EntityFileType(String pValue) {
        this.mValue = pValue;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getValue() {
        return this.mValue;
    }

    /**
     * Comparison ignores case, so "video" yields VIDEO; null, an empty string or an unlisted
     * category such as "ARCHIVE" yields OTHER, so callers never receive null.
     */
    public static EntityFileType getTypeByValue(String pValue) {
        EntityFileType[] entityBeanTypes = EntityFileType.values();

        for (EntityFileType type : entityBeanTypes) {
            if (type.getValue().equalsIgnoreCase(pValue)) {
                return type;
            }
        }

        return EntityFileType.OTHER;
    }
}
