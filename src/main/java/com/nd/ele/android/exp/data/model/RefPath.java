/*
 * Wraps a single ref_path string for Jackson binding. Unlike most models here it has a setter, so
 * code can also fill it.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RefPath {

    @JsonProperty(value="ref_path")
    private String refPath;

    public RefPath() {

    }

    public String getRefPath() {
        return refPath;
    }

    public void setRefPath(String refPath) {
        this.refPath = refPath;
    }
}
