package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A training's evaluations: the average stars and how many there are.
 */
public class AppraiseStatInfo implements Serializable {

    @JsonProperty("avg_star")
    private float avgStar;

    @JsonProperty("total")
    private int total;

    public float getAvgStar() {
        return avgStar;
    }

    public void setAvgStar(float avgStar) {
        this.avgStar = avgStar;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }


}
