/*
 * Holds a progress summary parsed from JSON: a total, a finished count and a list of strings to
 * display.
 */
package com.nd.ele.android.exp.data.model.ability;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class Overview {

    @JsonProperty("total")
    private int total;

    /**
     * Nothing here checks that finishCount stays within total or that displayList matches either
     * count.
     */
    @JsonProperty("finish_count")
    private int finishCount;

    @JsonProperty("display_list")
    private List<String> displayList;

    public Overview() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取总数
     * @return
     */
    public int getTotal() {
        return total;
    }

    /**
     * 获取完成个数
     * @return
     */
    public int getFinishCount() {
        return finishCount;
    }

    /**
     * 获取显示列表
     * @return
     */
    public List<String> getDisplayList() {
        return displayList;
    }
}
