/*
 * Base type for a filter result that carries a string key. AbsCondition.reset compares results
 * with equals, so without an override only the same instance counts as unchanged.
 */
package com.nd.sdp.android.ele.common.ui.common;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 功能描述-筛选结果实体类
 */
public abstract class AbsResult {
    private String mKey;

    public AbsResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getKey() {
        return mKey;
    }

    public AbsResult setKey(String key) {
        mKey = key;
        return this;
    }

    @Override
    public String toString() {
        return "result is : " + getKey() + " = ";
    }
}
