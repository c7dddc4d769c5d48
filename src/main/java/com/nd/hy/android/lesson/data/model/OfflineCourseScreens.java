/*
 * Holds one user's list of screening items for an offline course, as parsed from JSON, and is
 * stored by OfflineCourseScreens_Adapter in offline_course_screens, keyed by course and user.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.lesson.data.serializable.OfflineCourseScreenItem;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

public class OfflineCourseScreens extends BaseModel {


    /**
     * Stored in the _id column; together with userId it forms the table's composite primary key.
     */
    private String offlineCourseId;
    private String userId;
    /**
     * total and items map to JSON keys of the same name; the list is persisted as a single TEXT
     * column through a converter.
     */
    @JsonProperty("total")
    private int total;
    @JsonProperty("items")
    private List<OfflineCourseScreenItem> items;

    public OfflineCourseScreens() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getOfflineCourseId() {
        return offlineCourseId;
    }

    public void setOfflineCourseId(String offlineCourseId) {
        this.offlineCourseId = offlineCourseId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<OfflineCourseScreenItem> getItems() {
        return items;
    }

    public void setItems(List<OfflineCourseScreenItem> items) {
        this.items = items;
    }

}
