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
    private int type;

    @JsonProperty("placeholder")
    private String placeholder;

    public String getField() {
        return field;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getPlaceholder() {
        return placeholder;
    }
}
