package com.nd.ele.android.note.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A user as the note pages show them: name, avatar and organization details.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UcUserDisplayFacade implements Serializable {

    @JsonProperty("user_id")
    private long userId;

    @JsonProperty("display_name")
    private String displayName;

    @JsonProperty("icon")
    private String icon;

    @JsonProperty("org_exinfo")
    private UcOrgExInfo orgExinfo;

    public String getDisplayName() {
        return displayName;
    }

    public String getIcon() {
        return icon;
    }

    public UcOrgExInfo getOrgExinfo() {
        return orgExinfo;
    }
}
