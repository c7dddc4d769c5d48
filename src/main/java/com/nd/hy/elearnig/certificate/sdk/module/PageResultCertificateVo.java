package com.nd.hy.elearnig.certificate.sdk.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;
import java.io.Serializable;
import java.util.List;

/**
 * A page of certificates; cached per type (type_id) for the user.
 */
public class PageResultCertificateVo extends BaseModel implements Serializable {

    @JsonProperty("items")
    private List<CertificateVo> items;

    @JsonProperty("count")
    private int count;

    @JsonProperty("user_id")
    private String userId;

    @JsonProperty("type_id")
    private String typeId;

    public List<CertificateVo> getItems() {
        return items;
    }

    public void setItems(List<CertificateVo> items) {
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

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
