package com.nd.hy.android.lesson.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What the note page shows of the resource a note is taken on: its name and its length.
 */
public class NoteOtherData implements Serializable {

    @SerializedName("resource_name")
    @JsonProperty("resource_name")
    private String resourceName;
    @SerializedName("total")
    @JsonProperty("total")
    private long total;

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
