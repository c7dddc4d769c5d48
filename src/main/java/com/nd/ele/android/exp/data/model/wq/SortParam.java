package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A sort of the wrong-question list: a property and a direction.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SortParam implements Serializable {

    @JsonProperty("property")
    private String property;
    @JsonProperty("direction")
    private String direction;

    public SortParam() {
    }

    public SortParam(String property, String direction) {
        this.property = property;
        this.direction = direction;
    }

    public String getProperty() {
        return property;
    }

    public String getDirection() {
        return direction;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
