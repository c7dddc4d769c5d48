/*
 * Wraps the reply that loads the organization structure. Data is a flat list of OrgDepartment
 * entries under the key Data, and the other reply fields come from AbstractReq.
 */
package com.nd.cloud.org.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 加载组织结构
 * 
 */
public class ReqOrganization extends AbstractReq {

    private List<OrgDepartment> Data;

    public ReqOrganization() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "Data")
    public List<OrgDepartment> getData() {
        return Data;
    }

    @JSONField(name = "Data")
    public void setData(List<OrgDepartment> data) {
        Data = data;
    }

}
