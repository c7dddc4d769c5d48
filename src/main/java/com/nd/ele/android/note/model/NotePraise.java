package com.nd.ele.android.note.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A praise of a note, as the note service answers it; the pages read none of it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotePraise implements Serializable {

    @JsonProperty("note_id")
    private String noteId;

    @JsonProperty("user_id")
    private long userId;
}
