package com.nd.sdp.android.module.mutual.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A project's study types (or channels) as the channel server lists them; migration 3 means the
 * project's course discovery moved to the channel page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProjectStudyTypes implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("items")
    private List<StudyTypeItem> items;
    @JsonProperty("migration")
    private int migration;

    public List<StudyTypeItem> getItems() {
        return items;
    }

    public void setItems(List<StudyTypeItem> items) {
        this.items = items;
    }

    public int getMigration() {
        return migration;
    }

    public void setMigration(int migration) {
        this.migration = migration;
    }
}
