package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * The filters whose wrong questions are counted per tag.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WrongQuestionStatParam implements Serializable {

    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("is_master")
    private Boolean isMaster;
    @JsonProperty("is_mark_key")
    private Boolean isMarkKey;
    @JsonProperty("question_types")
    private List<Integer> questionTypes;
    @JsonProperty("user_tags")
    private List<TagParam> userTags;
    @JsonProperty("question_tags")
    private List<TagParam> questionTags;

    public WrongQuestionStatParam(long userId, Boolean isMaster, Boolean isMarkKey, List<Integer> questionTypes, List<TagParam> userTags, List<TagParam> questionTags) {
        this.userId = userId;
        this.isMaster = isMaster;
        this.isMarkKey = isMarkKey;
        this.questionTypes = questionTypes;
        this.userTags = userTags;
        this.questionTags = questionTags;
    }
}
