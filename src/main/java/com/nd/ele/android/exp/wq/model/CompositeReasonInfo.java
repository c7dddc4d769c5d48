/*
 * Holds the result of an overall wrong-answer reason analysis: the pie chart slices, the share
 * held by the largest reason and that reason's text. The no-argument constructor fills nothing,
 * and values go in through the setters and come back through the matching getters.
 */
package com.nd.ele.android.exp.wq.model;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 综合分析错题原因
 * <p>
 */
public class CompositeReasonInfo {
    /**
     * 错题原因饼图数据
     */
    private List<PieData> pieDatas;

    /**
     * 最大错误原因的比例
     */
    private float maxReasonPercent;

    /**
     * 最大错误原因
     */
    private String maxReason;

    /**
     * Leaves every field unset, so pieDatas and maxReason stay null and maxReasonPercent stays 0
     * until the setters run.
     */
    public CompositeReasonInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<PieData> getPieDatas() {
        return pieDatas;
    }

    public void setPieDatas(List<PieData> pieDatas) {
        this.pieDatas = pieDatas;
    }

    public float getMaxReasonPercent() {
        return maxReasonPercent;
    }

    public void setMaxReasonPercent(float maxReasonPercent) {
        this.maxReasonPercent = maxReasonPercent;
    }

    public String getMaxReason() {
        return maxReason;
    }

    public void setMaxReason(String maxReason) {
        this.maxReason = maxReason;
    }
}
