/*
 * Gives the normal and secret modes of a file the integer codes 0 and 1; CommonFile.isSecret
 * compares a bean's flag against Secret's code.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst;

import com.nd.sdp.imapp.fix.Hack;

public enum FileSecretFlag {
    /**
     * 普通模式
     */
    Normal(0),
    /**
     * 机密模式
     */
    Secret(1);

    private int mValue = 1;

    private FileSecretFlag(int pValue) {
        this.mValue = pValue;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getValue() {
        return this.mValue;
    }

    /**
     * Unknown codes, for example 2, fall back to Normal, so only exactly 1 maps to Secret.
     */
    public static FileSecretFlag getTypeByValue(int pValue) {
        FileSecretFlag[] flagTypes = FileSecretFlag.values();

        for (FileSecretFlag type : flagTypes) {
            if (type.getValue() == pValue) {
                return type;
            }
        }

        return FileSecretFlag.Normal;
    }
}
