package com.nd.ele.android.note.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The note books under a note book (a course's units).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoteBookAndChildrenVo implements Serializable {

    @JsonProperty("children")
    private java.util.List<NoteBookVo> children;

    public java.util.List<NoteBookVo> getChildren() {
        return children;
    }
}
