package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The current user's portrait: the photo it was cut from and the small image shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Portrait {
    @JsonProperty("origin")
    private Photo origin;
    @JsonProperty("small")
    private Image small;

    public Photo getOrigin() {
        return origin;
    }

    public void setOrigin(Photo origin) {
        this.origin = origin;
    }

    public Image getSmall() {
        return small;
    }

    public void setSmall(Image small) {
        this.small = small;
    }
}
