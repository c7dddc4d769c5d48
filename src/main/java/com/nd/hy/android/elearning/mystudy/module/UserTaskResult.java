/*
 * A page of user tasks: the items and total come from the JSON keys "items" and "total". userId
 * has no JSON annotation and is set through setUserId. Extending DBFlow's BaseModel gives the
 * class DBFlow's persistence methods.
 */
package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

public class UserTaskResult extends BaseModel {

    private String userId;

    @JsonProperty("items")
    private List<UserTaskVo> items;

    /**
     * Integer rather than int, so total is null when the JSON omits it, and callers that unbox it
     * must check for null.
     */
    @JsonProperty("total")
    private Integer total;

    public UserTaskResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {

        return userId;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setItems(List<UserTaskVo> items) {
        this.items = items;
    }

    public Integer getTotal() {
        return total;
    }

    public List<UserTaskVo> getItems() {
        return items;
    }

}
