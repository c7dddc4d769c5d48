package com.erp.common.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One class of a customer's industry: its id and name.
 */
public class CusAddTag implements Serializable {
    private long dimid;
    private String dimname;

    @JSONField(name = "dimid")
    public long getDimid() {
        return dimid;
    }

    @JSONField(name = "dimid")
    public void setDimid(long dimid) {
        this.dimid = dimid;
    }

    @JSONField(name = "dimname")
    public String getDimname() {
        return dimname;
    }

    @JSONField(name = "dimname")
    public void setDimname(String dimname) {
        this.dimname = dimname;
    }
}
