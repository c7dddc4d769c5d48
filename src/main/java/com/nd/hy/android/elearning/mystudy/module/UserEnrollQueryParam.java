package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The body of a query of the user's enrolments: the page asked for.
 */
public class UserEnrollQueryParam {

    @JsonProperty("page")
    private int page;
    @JsonProperty("size")
    private int size;

    public UserEnrollQueryParam(int page, int size) {
        this.page = page;
        this.size = size;
    }
}
