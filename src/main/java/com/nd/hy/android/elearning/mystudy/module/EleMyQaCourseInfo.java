/*
 * Holds a count and a list of items, which Jackson fills from the JSON keys "count" and "items".
 * Extending DBFlow's BaseModel gives the class DBFlow's save and load methods.
 */
package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

public class EleMyQaCourseInfo extends BaseModel {

    /**
     * Integer rather than int, so a missing "count" stays null, and callers that unbox getCount
     * must handle null.
     */
    @JsonProperty("count")
    private Integer count;

    @JsonProperty("items")
    private List<EleMyQaCourseItem> items;

    public EleMyQaCourseInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<EleMyQaCourseItem> getItems() {
        return items;
    }

    public void setItems(List<EleMyQaCourseItem> items) {
        this.items = items;
    }

}
