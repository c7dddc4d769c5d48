package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * A page of the questions the user answered, and their total.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAnswerList implements Serializable {

    @JsonProperty("total")
    private int total;

    @JsonProperty("items")
    private List<MyAnswerItem> questionItemList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<MyAnswerItem> getQuestionItemList() {
        return questionItemList;
    }

    public void setQuestionItemList(List<MyAnswerItem> questionItemList) {
        this.questionItemList = questionItemList;
    }
}
