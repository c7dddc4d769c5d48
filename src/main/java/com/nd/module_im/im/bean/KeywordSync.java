package com.nd.module_im.im.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The keyword service's answer to a sync from a sequence id: type 0 is the whole list of keywords,
 * any other type the changes since that id (a keyword flagged 1 is deleted).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KeywordSync {
    @JsonProperty("type")
    public int type;
    @JsonProperty("items")
    public List<Keyword> keywords;
}
