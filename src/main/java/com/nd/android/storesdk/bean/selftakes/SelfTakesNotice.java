package com.nd.android.storesdk.bean.selftakes;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The shop's notice on picking goods up.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SelfTakesNotice implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("content")
    private String content;

    public String getContent() {
        return content;
    }
}
