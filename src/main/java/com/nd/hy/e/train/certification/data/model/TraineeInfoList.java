package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A page of a training's trainees and how many there are in all.
 */
public class TraineeInfoList implements Serializable {

    @JsonProperty("total")
    private int total;

    @JsonProperty("items")
    private java.util.List<TraineeInfoItem> trainees;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public java.util.List<TraineeInfoItem> getTrainees() {
        return trainees;
    }

    public void setTrainees(java.util.List<TraineeInfoItem> trainees) {
        this.trainees = trainees;
    }


}
