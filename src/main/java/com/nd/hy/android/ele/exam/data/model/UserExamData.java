package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The exam center's {@link com.nd.hy.android.e.exam.center.data.model.UserExamData}: the same
 * object of the exam server, with the exam's sub type (1: a custom exam, its result a code).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserExamData extends com.nd.hy.android.e.exam.center.data.model.UserExamData {

    @JsonProperty("sub_type")
    private int subType;

    public int getSubType() {
        return subType;
    }
}
