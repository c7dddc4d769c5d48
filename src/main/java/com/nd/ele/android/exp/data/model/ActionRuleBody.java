package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The action whose rules are asked for, on one exam.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActionRuleBody implements Serializable {

    @JsonProperty("action")
    private String action;
    @JsonProperty("exam_id")
    private String examId;

    public ActionRuleBody(String action, String examId) {
        this.action = action;
        this.examId = examId;
    }
}
