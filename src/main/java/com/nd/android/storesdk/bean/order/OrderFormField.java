package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A field of an order form.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderFormField implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("field")
    private String field;

    @JsonProperty("name")
    private String name;

    @JsonProperty("type")
    private String type;

    @JsonProperty("placeholder")
    private String placeholder;

    public String getField() {
        return field;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    @JsonProperty("length")
    private int length;

    @JsonProperty("value")
    private String value;

    /** The most characters a text field takes. */
    public int getLength() {
        return length;
    }

    /** What the buyer filled in. */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
