package com.nd.hy.elearnig.certificate.sdk.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;
import java.io.Serializable;
import java.util.List;

/**
 * A page of certificate types; cached per user.
 */
public class PageResultCertificateTypeVo extends BaseModel implements Serializable {

    @JsonProperty("items")
    private List<CertificateTypeVo> items;

    @JsonProperty("count")
    private int count;

    @JsonProperty("user_id")
    private String userId;

    public List<CertificateTypeVo> getItems() {
        return items;
    }

    public void setItems(List<CertificateTypeVo> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
