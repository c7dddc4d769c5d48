/*
 * Wraps a server reply whose Data object is a single OrgPeople, read and written under the key
 * Data. The other reply fields come from AbstractReq.
 */
package com.nd.cloud.org.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class ReqPeople extends AbstractReq {

    private OrgPeople Data;

    public ReqPeople() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @JSONField(name = "Data")
    public OrgPeople getData() {
        return Data;
    }
    
    @JSONField(name = "Data")
    public void setData(OrgPeople data) {
        Data = data;
    }
    
}
