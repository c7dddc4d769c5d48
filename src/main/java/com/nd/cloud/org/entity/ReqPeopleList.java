/*
 * Wraps the reply that lists a company's people as OrgPeople entries. create builds a ready-made
 * reply with code 1 and an empty list.
 */
package com.nd.cloud.org.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司人员
 * 
 */
public class ReqPeopleList extends AbstractReq {

    /**
     * One list shared by every reply that create returns, so an element added through any of them
     * appears in all.
     */
    private static final ArrayList<OrgPeople> EMPTY = new ArrayList<OrgPeople>();
    
    private List<OrgPeople> Data;

    public ReqPeopleList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @JSONField(name = "Data")
    public List<OrgPeople> getData() {
        return Data;
    }
    
    @JSONField(name = "Data")
    public void setData(List<OrgPeople> data) {
        Data = data;
    }

    public static ReqPeopleList create(){
        ReqPeopleList ret = new ReqPeopleList();
        ret.setCode(1);
        ret.setData(EMPTY);
        return ret;
    }
}
