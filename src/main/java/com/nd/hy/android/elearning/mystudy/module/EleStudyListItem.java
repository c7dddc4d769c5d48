package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One item of the old study list: the object studied, its name and type (see StudyTypeItem).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleStudyListItem implements Serializable {

    @JsonProperty("object_id")
    private String objectId;
    @JsonProperty("object_name")
    private String objectName;
    @JsonProperty("object_type")
    private Integer objectType;

    public String getObjectId() {
        return objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public Integer getObjectType() {
        return objectType;
    }
}
