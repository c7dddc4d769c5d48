/*
 * Jackson model of the role list reply: only items is read, unknown fields are ignored, and items
 * stays null when the field is absent.
 */
package com.nd.module_cloudalbum.analyze.renrentong.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RoleListResponse {
    @JsonProperty("items")
    private List<RoleItem> items;

    public List<RoleItem> getItems() {
        return items;
    }
}
