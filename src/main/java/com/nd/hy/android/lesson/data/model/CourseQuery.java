/*
 * Holds a result total and a list of CourseQueryItem; the list is copied on every set and get, so
 * callers never share the internal list.
 */
package com.nd.hy.android.lesson.data.model;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class CourseQuery {

    private int total;
    private List<CourseQueryItem> items;

    public CourseQuery() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns null until a non-null list has been set; otherwise each call returns a new copy.
     */
    public List<CourseQueryItem> getItems() {
        return items == null ? null : new ArrayList<>(items);
    }

    /**
     * A null argument is ignored, so the previously stored list is kept.
     */
    public void setItems(List<CourseQueryItem> items) {
        if (items != null) {
            this.items = new ArrayList<>(items);
        }
    }
}
