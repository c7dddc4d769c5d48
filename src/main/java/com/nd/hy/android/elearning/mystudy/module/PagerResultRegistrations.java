package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.mystudy.db.DbConstants;
import com.nd.hy.android.elearning.mystudy.db.EleMyStudyDatabase;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's registrations and their total; a first page is cached under the user and
 * the status it was asked for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(database = EleMyStudyDatabase.class, name = DbConstants.Table.PAGER_RESULT_REGISTRATIONS)
public class PagerResultRegistrations extends BaseModel implements Serializable {

    @Column(name = "user_id")
    @PrimaryKey
    private String userId;
    @Column
    private int status;
    @Column(name = "total_count")
    @JsonProperty("total")
    private int totalCount;
    @Column
    @JsonProperty("items")
    private List<Registration> items;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<Registration> getItems() {
        return items;
    }

    public void setItems(List<Registration> items) {
        this.items = items;
    }
}
