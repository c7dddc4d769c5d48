/*
 * Codes where an entry was loaded from, memory cache 0, database 1 and network 2, and converts a
 * code back to its constant.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst;

import com.nd.sdp.imapp.fix.Hack;

/**
 * EntityBean 获取的数据源
 *
 */
public enum EntitySourceType {
    /**
     * 从内存缓存中加载
     */
    Memery(0),
    /**
     * 从内存DB中加载
     */
    DB(1),
    /**
     * 从网络
     */
    Network(2);

    private int mValue = 1;

    private EntitySourceType(int pValue) {
        this.mValue = pValue;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getValue() {
        return this.mValue;
    }

    /**
     * An unknown code such as 5 or -1 is treated as Network, the same result as code 2, so callers
     * never get null.
     */
    public static EntitySourceType getTypeByValue(int pValue) {
        EntitySourceType[] entityBeanTypes = EntitySourceType.values();

        for (EntitySourceType type : entityBeanTypes) {
            if (type.getValue() == pValue) {
                return type;
            }
        }

        return EntitySourceType.Network;
    }
}
