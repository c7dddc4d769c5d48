package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 报名设置: the unit and how it enrols (0 at once, 1 through the form).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Enroll implements Serializable {

    @JsonProperty("unit_id")
    private String unitId;
    @JsonProperty("enroll_form_type")
    private int enrollFormType;

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getEnrollFormType() {
        return enrollFormType;
    }

    public void setEnrollFormType(int enrollFormType) {
        this.enrollFormType = enrollFormType;
    }
}
