package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录查询/搜索的结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DentryList {
    @JsonProperty("items")
    private List<Dentry> dentries = new ArrayList<Dentry>();

    public List<Dentry> getDentries() {
        return dentries;
    }
}
