/*
 * Distinguishes a file from a directory entry by the integer codes 0 and 1, and converts a code
 * back to its constant.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst;

import com.nd.sdp.imapp.fix.Hack;

/**
 * EntityBean 类型
 *
 */
public enum EntityBeanType {
    /**
     * 文件
     */
    File(0),
    /**
     * 目录
     */
    Dir(1);

    /**
     * The initializer is always replaced by the constructor argument.
     */
    private int mValue = 1;

    private EntityBeanType(int pValue) {
        this.mValue = pValue;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getValue() {
        return this.mValue;
    }

    /**
     * Linear search over values(): 1 gives Dir, while 0 or any unknown code such as 7 falls back
     * to File.
     */
    public static EntityBeanType getTypeByValue(int pValue) {
        EntityBeanType[] entityBeanTypes = EntityBeanType.values();

        for (EntityBeanType type : entityBeanTypes) {
            if (type.getValue() == pValue) {
                return type;
            }
        }

        return EntityBeanType.File;
    }
}
