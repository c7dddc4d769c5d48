/*
 * Holds one page of course notes as read by Jackson: the reported total count and the list of
 * notes in this page.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class PagerResult {
    /**
     * 课程笔记总数
     */
    @JsonProperty("total")
    private int total;

    public PagerResult() {
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    public int getTotal() {
        return this.total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * 课程笔记列表
     */
    @JsonProperty("items")
    private List<CourseNote> items;

    /**
     * Returns null when the JSON had no items field or setItems was never called.
     */
    public List<CourseNote> getItems() {
        return this.items;
    }

    public void setItems(List<CourseNote> items) {
        this.items = items;
    }

}
