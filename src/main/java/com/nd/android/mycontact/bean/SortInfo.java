/*
 * Jackson bean for one sort rule read from the JSON fields "key", "order" and "type", ignoring
 * unknown ones. The constants are the expected order and type strings.
 */
package com.nd.android.mycontact.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SortInfo {
    public static final String ASC = "ASC";
    public static final String DESC = "DESC";
    public static final String TYPE_INT = "INT";
    public static final String TYPE_DATE = "DATE";
    public static final String TYPE_STRING = "STRING";

    @JsonProperty("key")           private String mKey;
    @JsonProperty("order")           private String mOrder;
    @JsonProperty("type")          private String mType;

    public String getKey() {
        return mKey;
    }

    public boolean isAsc(){
        // True only for an exact "ASC"; a null order or a lowercase "asc" gives false.
        return ASC.equals(mOrder);
    }

    public String getType() {
        return mType;
    }
}
