package com.nd.android.cmtirt.bean.counter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

/**
 * 分级计数: how many interactions of one level (such as OWL1_5) an object has.
 */
public class CmtIrtObjectLevelCounterMap extends CmtIrtBaseType {
    @JsonProperty("type")
    private String type;
    @JsonProperty("value")
    private int value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
