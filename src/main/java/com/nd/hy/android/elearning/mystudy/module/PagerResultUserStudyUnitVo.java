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
 * A page of the user's study units and their total; a first page is cached under did (the user,
 * the group and the status it was asked for).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(database = EleMyStudyDatabase.class, name = DbConstants.Table.PAGER_RESULT_USER_STUDY_UNIT_VO)
public class PagerResultUserStudyUnitVo extends BaseModel implements Serializable {

    @Column
    @PrimaryKey
    private String did;
    @Column
    private String status;
    @Column(name = "unit_type")
    private String unitType;
    @Column(name = "total_count")
    @JsonProperty("total")
    private int totalCount;
    @Column
    @JsonProperty("items")
    private List<UserStudyUnitVo> items;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<UserStudyUnitVo> getItems() {
        return items;
    }

    public void setItems(List<UserStudyUnitVo> items) {
        this.items = items;
    }
}
