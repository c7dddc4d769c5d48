package com.nd.ele.android.exp.wq.model;

import java.io.Serializable;

/**
 * One slice of the wrong-reason chart: its percent and legend.
 */
public class PieData implements Serializable {

    private float percent;
    private Legend legend;

    public PieData(float percent, Legend legend) {
        this.percent = percent;
        this.legend = legend;
    }

    public float getPercent() {
        return percent;
    }

    public Legend getLegend() {
        return legend;
    }
}
