/*
 * Wraps a server reply whose Data is a list of CompanyIndustry entries. The list stays null when
 * the JSON has no Data key, and the other fields come from AbstractReq.
 */
package com.nd.cloud.org.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ReqIndustry extends AbstractReq {

    private List<CompanyIndustry> Data;

    public ReqIndustry() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @JSONField(name = "Data")
    public List<CompanyIndustry> getData() {
        return Data;
    }
    
    @JSONField(name = "Data")
    public void setData(List<CompanyIndustry> data) {
        Data = data;
    }
    
}
