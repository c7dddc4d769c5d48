package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * One page of wrong questions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PagerResultWrongQuestion implements Serializable {

    @JsonProperty("total")
    private int total;
    @JsonProperty("items")
    private List<WrongQuestion> items;

    public int getTotal() {
        return total;
    }

    public List<WrongQuestion> getItems() {
        return items;
    }
}
