package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The questions like a user's wrong ones, asked as an exam session.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserExamSessionForSimilarParam implements Serializable {

    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("title")
    private String title;
    @JsonProperty("knowledge_param")
    private TagParam knowledgeParam;
    @JsonProperty("course_param")
    private TagParam courseParam;
    @JsonProperty("size")
    private int size;

    public UserExamSessionForSimilarParam(long userId, String title, TagParam knowledgeParam, TagParam courseParam, int size) {
        this.userId = userId;
        this.title = title;
        this.knowledgeParam = knowledgeParam;
        this.courseParam = courseParam;
        this.size = size;
    }
}
