/*
 * Jackson bean holding two lists of sort rules, one read from the JSON "node" array and one from
 * "user", with each element bound as SortInfo.
 */
package com.nd.android.mycontact.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SortInfos {
    @JsonProperty("node")           @JsonDeserialize(contentAs = SortInfo.class)
    public List<SortInfo> nodeSortInfos;
    @JsonProperty("user")           @JsonDeserialize(contentAs = SortInfo.class)
    public List<SortInfo> userSortInfos;
}
