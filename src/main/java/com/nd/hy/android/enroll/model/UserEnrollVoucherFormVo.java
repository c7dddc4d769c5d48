/*
 * Holds a filled enrollment form as Jackson maps it: its title and the list of EnrollFormItem
 * answers from form_item_value, which is null when that key is missing.
 */
package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class UserEnrollVoucherFormVo {

    @JsonProperty("title")
    private String title;

    @JsonProperty("form_item_value")
    private List<EnrollFormItem> formItemValue;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<EnrollFormItem> getFormItemValue() {
        return formItemValue;
    }

    public void setFormItemValue(List<EnrollFormItem> formItemValue) {
        this.formItemValue = formItemValue;
    }
}
