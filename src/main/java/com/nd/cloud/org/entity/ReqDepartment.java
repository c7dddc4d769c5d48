/*
 * Wraps a server reply whose Data object is one OrgDepartment, read and written under the key
 * Data. The remaining reply fields come from AbstractReq.
 */
package com.nd.cloud.org.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class ReqDepartment extends AbstractReq {

    private OrgDepartment Data;

    public ReqDepartment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @JSONField(name = "Data")
    public OrgDepartment getData() {
        return Data;
    }
    
    @JSONField(name = "Data")
    public void setData(OrgDepartment data) {
        Data = data;
    }
    
}
