/*
 * Serializable Jackson bean whose string fields and single ReceiptAddressInfo are each bound by
 * @JsonProperty to a JSON key. The getters and setters only pass references through, with no
 * checks.
 */
package com.nd.android.store.view.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class FoshiDetailAdditionOrderForm implements Serializable {

    @JsonProperty("phone1")
    private String phone1;
    @JsonProperty("name1")
    private String name1;
    @JsonProperty("name2")
    private String name2;
    /**
     * The Java names differ from the JSON keys: yangshang1 and yangshang2 map to customer1 and
     * customer2, so search by the key when tracing a payload.
     */
    @JsonProperty("customer1")
    private String yangshang1;
    @JsonProperty("customer2")
    private String yangshang2;
    /**
     * Stored as raw strings; no date parsing or format check happens here.
     */
    @JsonProperty("death1")
    private String deathDate1;
    @JsonProperty("death2")
    private String deathDate2;
    /**
     * The key address1 holds a nested object that Jackson maps to ReceiptAddressInfo, which is
     * exposed as getAddressInfo and setAddressInfo.
     */
    @JsonProperty("address1")
    private ReceiptAddressInfo mAddressInfo;

    public FoshiDetailAdditionOrderForm() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getYangshang1() {
        return yangshang1;
    }

    public void setYangshang1(String yangshang1) {
        this.yangshang1 = yangshang1;
    }

    public String getYangshang2() {
        return yangshang2;
    }

    public void setYangshang2(String yangshang2) {
        this.yangshang2 = yangshang2;
    }

    public String getDeathDate1() {
        return deathDate1;
    }

    public void setDeathDate1(String deathDate1) {
        this.deathDate1 = deathDate1;
    }

    public String getDeathDate2() {
        return deathDate2;
    }

    public void setDeathDate2(String deathDate2) {
        this.deathDate2 = deathDate2;
    }

    public ReceiptAddressInfo getAddressInfo() {
        return mAddressInfo;
    }

    public void setAddressInfo(ReceiptAddressInfo addressInfo) {
        mAddressInfo = addressInfo;
    }
}
