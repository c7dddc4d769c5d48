/*
 * Codes the archiving mode, no archive 0, append 1 and override 2, and converts a code back to its
 * constant.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst;

import com.nd.sdp.imapp.fix.Hack;

public enum StorageType {
    /**
     * 不存档
     */
    No(0),
    /**
     * 追加
     */
    Append(1),
    /**
     * 覆盖
     */
    Override(2);

    private int mValue = 0;

    private StorageType(int pValue) {
        this.mValue = pValue;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getValue() {
        return this.mValue;
    }

    /**
     * Any code outside 0 to 2, for example 3, falls back to No, giving the same result as 0 so
     * callers never get null.
     */
    public static StorageType getTypeByValue(int pValue) {
        StorageType[] storageTypes = StorageType.values();

        for (StorageType type : storageTypes) {
            if (type.getValue() == pValue) {
                return type;
            }
        }

        return StorageType.No;
    }
}
