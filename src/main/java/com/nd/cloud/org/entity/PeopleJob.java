/*
 * Holds one job title with its id, company id and sort order, mapped to JSON under the fields' own
 * names. Two instances count as the same job when their ZwId values match.
 */
package com.nd.cloud.org.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 工作信息
 * 
 */
public class PeopleJob {
    private int ZwId; // 职务编号
    private String SZwName; // 职务名称
    private int ComId; // 公司编号
    private int LOrder; // ZW排序

    public PeopleJob() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "ZwId")
    public int getZwId() {
        return ZwId;
    }

    @JSONField(name = "ZwId")
    public void setZwId(int zwId) {
        this.ZwId = zwId;
    }

    @JSONField(name = "SZwName")
    public String getSZwName() {
        return SZwName;
    }

    @JSONField(name = "SZwName")
    public void setSZwName(String SZwName) {
        this.SZwName = SZwName;
    }

    @JSONField(name = "ComId")
    public int getComId() {
        return ComId;
    }

    @JSONField(name = "ComId")
    public void setComId(int comId) {
        this.ComId = comId;
    }

    @JSONField(name = "LOrder")
    public int getLOrder() {
        return LOrder;
    }

    @JSONField(name = "LOrder")
    public void setLOrder(int LOrder) {
        this.LOrder = LOrder;
    }

    /**
     * Returns just the title, which is null until setSZwName is called.
     */
    @Override
    public String toString() {
        return SZwName;
    }

    /**
     * Compares only ZwId, so two jobs with the same id but different names or companies are equal.
     * hashCode returns that same id to stay consistent with this.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof PeopleJob && ((PeopleJob) o).getZwId() == getZwId();
    }

    @Override
    public int hashCode() {
        return getZwId();
    }
}
