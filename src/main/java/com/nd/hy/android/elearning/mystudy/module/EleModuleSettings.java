package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.mystudy.db.DbConstants;
import com.nd.hy.android.elearning.mystudy.db.EleMyStudyDatabase;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * The project's module settings (which of Q&A, notes, rank, vouchers... it shows), cached per
 * user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(database = EleMyStudyDatabase.class, name = DbConstants.Table.MODULESETTING)
public class EleModuleSettings extends BaseModel {

    @Column(name = "user_id")
    @PrimaryKey
    private String userId;
    @Column
    @JsonProperty("module_settings")
    private List<EleMyStudySetting> module_settings;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<EleMyStudySetting> getModule_settings() {
        return module_settings;
    }

    public void setModule_settings(List<EleMyStudySetting> module_settings) {
        this.module_settings = module_settings;
    }
}
