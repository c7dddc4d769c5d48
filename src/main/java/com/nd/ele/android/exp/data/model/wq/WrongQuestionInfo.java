/*
 * Pairs one wrong question with its user tags under the JSON keys wrong_question and user_tags.
 * WrongQuestion here is the class from this same package, not the exercise one.
 */
package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class WrongQuestionInfo implements Serializable {

    @JsonProperty("wrong_question")
    private WrongQuestion wrongQuestion;

    @JsonProperty("user_tags")
    private List<UserTag> userTags;

    public List<UserTag> getUserTags() {
        return userTags;
    }

    public void setUserTags(List<UserTag> userTags) {
        this.userTags = userTags;
    }

    public WrongQuestion getWrongQuestion() {
        return wrongQuestion;
    }

    public void setWrongQuestion(WrongQuestion wrongQuestion) {
        this.wrongQuestion = wrongQuestion;
    }
}
