package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.Map;

/**
 * 报名表项: a field of the enrolment form and its value (text, number, date, choices, pictures, a phone number).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnrollFormItem implements Serializable {

    @JsonProperty("name")
    private String name;
    @JsonProperty("input_type")
    private String inputType;
    @JsonProperty("tips")
    private String tips;
    @JsonProperty("required")
    private boolean required;
    @JsonProperty("value")
    private Object value;
    @JsonProperty("extra")
    private Map<String,Object> extra;
    @JsonIgnore
    private boolean needCode;
    @JsonProperty("phone_code")
    private String phoneCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Map<String,Object> getExtra() {
        return extra;
    }

    public void setExtra(Map<String,Object> extra) {
        this.extra = extra;
    }

    public boolean isNeedCode() {
        return needCode;
    }

    public void setNeedCode(boolean needCode) {
        this.needCode = needCode;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }
}
