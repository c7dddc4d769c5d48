package com.nd.module_im.chatfilelist.groupShare.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page of a group's shared files.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupFileList {
    @JsonProperty("items")
    private List<GroupFile> items;

    public List<GroupFile> getItems() {
        return items;
    }
}
