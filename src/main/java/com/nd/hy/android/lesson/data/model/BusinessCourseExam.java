/*
 * Holds a JSON exam listing with a total count and a list of exam items.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class BusinessCourseExam {
    //试卷总数
    @JsonProperty("total")
    private int total;

    /**
     * Nothing here keeps total equal to items.size(); both are filled from the JSON independently.
     */
    @JsonProperty("items")
    private List<BusinessCourseExamItem> items;

    public BusinessCourseExam() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getTotal() {
        return total;
    }

    public List<BusinessCourseExamItem> getItems() {
        return items;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setItems(List<BusinessCourseExamItem> items) {
        this.items = items;
    }
}
