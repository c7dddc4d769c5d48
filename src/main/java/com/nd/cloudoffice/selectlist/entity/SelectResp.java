package com.nd.cloudoffice.selectlist.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The select list's answer: the entries to choose from, under "data".
 */
public class SelectResp extends BaseResp {
    private List<SelectEntity> data;

    @JSONField(name = "data")
    public List<SelectEntity> getData() {
        return data;
    }

    @JSONField(name = "data")
    public void setData(List<SelectEntity> data) {
        this.data = data;
    }
}
