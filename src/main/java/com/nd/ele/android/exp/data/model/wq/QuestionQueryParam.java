package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * The query of a page of wrong questions: its filters, sorts and page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionQueryParam implements Serializable {

    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("page_no")
    private int pageNo;
    @JsonProperty("page_size")
    private int pageSize;
    @JsonProperty("question_tags")
    private List<TagParam> questionTags;
    @JsonProperty("sort_params")
    private List<SortParam> sortParams;
    @JsonProperty("update_start_time")
    private String updateStartTime;
    @JsonProperty("update_end_time")
    private String updateEndTime;

    public QuestionQueryParam() {
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setQuestionTags(List<TagParam> questionTags) {
        this.questionTags = questionTags;
    }

    public void setSortParams(List<SortParam> sortParams) {
        this.sortParams = sortParams;
    }

    public void setUpdateStartTime(String updateStartTime) {
        this.updateStartTime = updateStartTime;
    }

    public void setUpdateEndTime(String updateEndTime) {
        this.updateEndTime = updateEndTime;
    }
}
