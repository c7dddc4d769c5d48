/*
 * Search criteria for sections by section name and tag name, serialized by Jackson under the keys
 * name and tag_name.
 */
package com.nd.android.forum.dao.section.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;
import com.nd.sdp.imapp.fix.Hack;

public class ForumSectionSearchParam extends ForumBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    /**
     * The Java name mSectionName differs from the JSON key name; the annotations on field, getter
     * and setter must all say name for the data to stay under one key.
     */
    @JsonProperty("name")
    private String mSectionName;

    @JsonProperty("tag_name")
    private String mTagName;

    public ForumSectionSearchParam() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonProperty("name")
    public String getSectionName() {
        return mSectionName;
    }

    @JsonProperty("name")
    public void setSectionName(String sectionName) {
        this.mSectionName = sectionName;
    }

    @JsonProperty("tag_name")
    public String getTagName() {
        return mTagName;
    }

    @JsonProperty("tag_name")
    public void setTagName(String tagName) {
        this.mTagName = tagName;
    }
}
