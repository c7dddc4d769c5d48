package com.nd.sdp.android.module.mutual.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The floating icon of the study tab: shown when the show type is 1, opening its cmp address.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleFloatIconInfo {

    @JsonProperty("show_type")
    private int showType;
    @JsonProperty("icon_url")
    private String iconUrl;
    @JsonProperty("cmp_url")
    private String cmpUrl;

    public int getShowType() {
        return showType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCmpUrl() {
        return cmpUrl;
    }
}
