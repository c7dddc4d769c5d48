package com.nd.ele.android.note.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The users who took notes of a target (the course tab's avatars).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoteUserListVo implements Serializable {

    @JsonProperty("user_id_list")
    private java.util.List<String> userIdList;

    public java.util.List<String> getUserIdList() {
        return userIdList;
    }
}
