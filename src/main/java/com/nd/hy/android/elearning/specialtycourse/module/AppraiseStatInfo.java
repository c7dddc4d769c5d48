package com.nd.hy.android.elearning.specialtycourse.module;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * 评价统计: a plan's rating (its average stars of five and how many rated it).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppraiseStatInfo implements Serializable {

    @JsonProperty("target_id")
    private String targetId;
    @JsonProperty("avg_star")
    private float avgStar;
    @JsonProperty("total")
    private int total;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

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
