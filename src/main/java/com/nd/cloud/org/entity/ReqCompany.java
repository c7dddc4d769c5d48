/*
 * Wraps a server reply whose Data object is one OrgCompany. The other reply fields come from
 * AbstractReq, and fastjson fills Data through the annotated setter.
 */
package com.nd.cloud.org.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class ReqCompany extends AbstractReq {

    private OrgCompany Data;

    public ReqCompany() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @JSONField(name = "Data")
    public OrgCompany getData() {
        return Data;
    }
    
    @JSONField(name = "Data")
    public void setData(OrgCompany data) {
        Data = data;
    }
    
}
