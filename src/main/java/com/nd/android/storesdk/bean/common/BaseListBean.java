package com.nd.android.storesdk.bean.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The paging part of a list answer: the total count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("count")
    private int count;

    public int getCount() {
        return count;
    }
}
