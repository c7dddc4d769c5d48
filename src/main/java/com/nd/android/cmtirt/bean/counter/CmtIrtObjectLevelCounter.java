package com.nd.android.cmtirt.bean.counter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;
import java.util.List;

/**
 * 对象分级计数: the counts of one object by level.
 */
public class CmtIrtObjectLevelCounter extends CmtIrtBaseType {
    @JsonProperty("id")
    private String id;
    @JsonProperty("values")
    private List<CmtIrtObjectLevelCounterMap> values;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<CmtIrtObjectLevelCounterMap> getValues() {
        return values;
    }

    public void setValues(List<CmtIrtObjectLevelCounterMap> values) {
        this.values = values;
    }
}
