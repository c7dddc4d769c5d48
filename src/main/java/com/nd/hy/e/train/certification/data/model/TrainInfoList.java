package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A page of trainings and how many there are in all.
 */
public class TrainInfoList implements Serializable {

    @JsonProperty("total")
    private int total;

    @JsonProperty("items")
    private java.util.List<TrainInfoItem> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public java.util.List<TrainInfoItem> getItems() {
        return items;
    }

    public void setItems(java.util.List<TrainInfoItem> items) {
        this.items = items;
    }


}
