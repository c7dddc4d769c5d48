package com.nd.pbl.pblcomponent.setting.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A field of a name template (such as a family name): its title, a hint, the value typed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NameField {
    @JsonProperty("field")
    private String field;
    @JsonProperty("message")
    private String message;
    @JsonProperty("value")
    private String value;

    public String getField() {
        return field;
    }

    public String getMessage() {
        return message;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
