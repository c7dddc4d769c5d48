package com.nd.hy.android.ele.evaluation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a target's evaluations and their total count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EvaluationResult implements Serializable {

    @JsonProperty("count")
    private int count;

    @JsonProperty("items")
    private List<CreateEvaulationContent> items;

    public int getCount() {
        return count;
    }

    public List<CreateEvaulationContent> getItems() {
        return items;
    }
}
