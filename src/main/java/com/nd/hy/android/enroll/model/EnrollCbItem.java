package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * One option of a multiple-choice form item.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnrollCbItem implements Serializable {

    @JsonProperty("value")
    private String value;
    @JsonProperty("selected")
    private boolean selected;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
