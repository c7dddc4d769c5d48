package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The query of a unit's vouchers by status, a page at a time.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserEnrollVoucherQueryParam implements Serializable {

    @JsonProperty("unit_id")
    private String unitId;
    @JsonProperty("status")
    private int status;
    @JsonProperty("page")
    private int page;
    @JsonProperty("size")
    private int size;
    @JsonProperty("with_form")
    private boolean withForm;

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isWithForm() {
        return withForm;
    }

    public void setWithForm(boolean withForm) {
        this.withForm = withForm;
    }

    public UserEnrollVoucherQueryParam(String unitId, int status, int page, int size, boolean withForm) {
        this.unitId = unitId;
        this.status = status;
        this.page = page;
        this.size = size;
        this.withForm = withForm;
    }
}
