/*
 * Mutable Serializable bean that ties an id and a wrongQuestionId to a list of UserTag wrong
 * reasons. It carries no @JsonProperty names, and every field stays null until its setter is
 * called.
 */
package com.nd.ele.android.exp.data.model.wq;

import java.io.Serializable;
import java.util.List;

public class WqReasonProperty implements Serializable {
    private String id;
    private String wrongQuestionId;
    private List<UserTag> wrongReasons;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWrongQuestionId() {
        return wrongQuestionId;
    }

    public void setWrongQuestionId(String wrongQuestionId) {
        this.wrongQuestionId = wrongQuestionId;
    }

    public List<UserTag> getWrongReasons() {
        return wrongReasons;
    }

    public void setWrongReasons(List<UserTag> wrongReasons) {
        this.wrongReasons = wrongReasons;
    }

}
