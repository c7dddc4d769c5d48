package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A user's wrong questions asked again as an exam session.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserExamSessionForWrongRedoParam implements Serializable {

    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("title")
    private String title;
    @JsonProperty("course_param")
    private TagParam courseParam;
    @JsonProperty("size")
    private int size;

    public UserExamSessionForWrongRedoParam(long userId, String title, TagParam courseParam, int size) {
        this.userId = userId;
        this.title = title;
        this.courseParam = courseParam;
        this.size = size;
    }
}
