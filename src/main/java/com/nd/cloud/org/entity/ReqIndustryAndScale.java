/*
 * Wraps a server reply whose Data object carries two lists at once, industries and company scales,
 * so both arrive in one response. fastjson fills the outer Data and then the nested
 * IndustryAndScale through their annotated setters.
 */
package com.nd.cloud.org.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ReqIndustryAndScale extends AbstractReq {

    private IndustryAndScale Data;

    public ReqIndustryAndScale() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @JSONField(name = "Data")
    public IndustryAndScale getData() {
        return Data;
    }
    
    @JSONField(name = "Data")
    public void setData(IndustryAndScale data) {
        Data = data;
    }
    
    /**
     * Nested holder for Data. IndustryList and ScaleList are read under those keys, and each stays
     * null if the reply omits it. Both setters store the given list without copying.
     */
    public static final class IndustryAndScale {
        private List<CompanyIndustry> IndustryList;
        private List<CompanyScale> ScaleList;

        public IndustryAndScale() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        
        @JSONField(name = "ScaleList")
        public List<CompanyScale> getScaleList() {
            return ScaleList;
        }
        
        @JSONField(name = "ScaleList")
        public void setScaleList(List<CompanyScale> scaleList) {
            ScaleList = scaleList;
        }
        
        @JSONField(name = "IndustryList")
        public List<CompanyIndustry> getIndustryList() {
            return IndustryList;
        }
        
        @JSONField(name = "IndustryList")
        public void setIndustryList(List<CompanyIndustry> industryList) {
            IndustryList = industryList;
        }
    }
    
}
