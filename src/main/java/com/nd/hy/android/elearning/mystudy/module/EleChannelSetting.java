package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.mystudy.db.DbConstants;
import com.nd.hy.android.elearning.mystudy.db.EleMyStudyDatabase;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Whether a custom channel type (e.g. "measurement") is open in the project, cached per type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(database = EleMyStudyDatabase.class, name = DbConstants.Table.CHANNELSETTING)
public class EleChannelSetting extends BaseModel {

    @Column
    @PrimaryKey
    @JsonProperty("type")
    private String type;
    @Column
    @JsonProperty("is_open")
    private Integer is_open;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getIs_open() {
        return is_open;
    }

    public void setIs_open(Integer is_open) {
        this.is_open = is_open;
    }
}
