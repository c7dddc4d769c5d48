/*
 * Adds a "data" list of OperationRecordItem entries on top of the fields inherited from BaseResp,
 * for fastjson to read.
 */
package com.nd.cloudoffice.selectlist.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SelectOperationRecord extends BaseResp {
    private List<OperationRecordItem > data;
    @JSONField(name = "data")
    public List<OperationRecordItem> getData() {
        return data;
    }
    @JSONField(name = "data")
    public void setData(List<OperationRecordItem> data) {
        this.data = data;
    }
}
