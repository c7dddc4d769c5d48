package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * Where a wrong question came from: its component and label.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Source implements Serializable {

    @JsonProperty("component")
    private String component;
    @JsonProperty("label")
    private String label;

    public String getComponent() {
        return component;
    }

    public String getLabel() {
        return label;
    }
}
