package com.nd.ele.android.note.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A note book (a course or one of its units) with the number of the user's notes in it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoteBookVo implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("cover_url")
    private String coverUrl;

    @JsonProperty("note_number")
    private int noteNumber;

    @JsonProperty("has_child")
    private boolean hasChild;

    @JsonProperty("update_time")
    private String updateTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getNoteNumber() {
        return noteNumber;
    }

    public boolean getHasChild() {
        return hasChild;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
