/*
 * Serializable, Jackson-mapped wrapper whose only field is the "items" array of ForbidSettingBean
 * entries, reached through one getter and one setter.
 */
package com.nd.android.censorsdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ForbidSettingList implements Serializable {
    /**
     * Differs from ForbidDetailBean's UID in one digit; changing it invalidates previously
     * serialized instances of this class.
     */
    private static final long serialVersionUID = 5607111803420981053L;
    @JsonProperty(value = "items")
    private List<ForbidSettingBean> forbidSettingBeanList;

    public List<ForbidSettingBean> getForbidSettingBeanList() {
        return forbidSettingBeanList;
    }

    public void setForbidSettingBeanList(List<ForbidSettingBean> forbidSettingBeanList) {
        this.forbidSettingBeanList = forbidSettingBeanList;
    }
}
