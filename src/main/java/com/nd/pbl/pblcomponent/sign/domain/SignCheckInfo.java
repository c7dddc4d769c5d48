package com.nd.pbl.pblcomponent.sign.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Whether the user has signed in today (sign "1") or not ("0").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SignCheckInfo {
    @JsonProperty("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    /** Today's sign. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {
        @JsonProperty("sign")
        private String sign;

        public String getSign() {
            return sign;
        }
    }
}
