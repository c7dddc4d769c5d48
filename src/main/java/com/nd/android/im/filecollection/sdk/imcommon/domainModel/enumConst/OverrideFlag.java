/*
 * Chooses what happens when an entity already exists: rename is coded 1 and override 0, the
 * reverse of declaration order.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 如果enitity已经存在，是否覆盖
 *
 */
public enum OverrideFlag {
    /**
     * 重命名
     */
    Rename(1),
    /**
     * 覆盖
     */
    Override(0);

    /**
     * The initializer is always replaced by the constructor argument.
     */
    private int mValue = 1;

    private OverrideFlag(int pValue) {
        this.mValue = pValue;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getValue() {
        return this.mValue;
    }

    /**
     * Matches by code rather than ordinal, so 1 gives Rename and 0 or any other value, such as 2,
     * gives Override.
     */
    public static OverrideFlag getTypeByValue(int pValue) {
        OverrideFlag[] overrideFlags = OverrideFlag.values();

        for (OverrideFlag type : overrideFlags) {
            if (type.getValue() == pValue) {
                return type;
            }
        }

        return OverrideFlag.Override;
    }
}
