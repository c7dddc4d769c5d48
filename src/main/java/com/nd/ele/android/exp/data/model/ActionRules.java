package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * What the server lets the user do (result), else the action it asks for instead.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActionRules implements Serializable {

    @JsonProperty("result")
    private boolean result;
    @JsonProperty("action")
    private Action action;

    public boolean isResult() {
        return result;
    }

    public Action getAction() {
        return action;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Action implements Serializable {

        @JsonProperty("code")
        private String code;
        @JsonProperty("message")
        private String message;
        @JsonProperty("params")
        private Params params;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public Params getParams() {
            return params;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Params implements Serializable {

            @JsonProperty("cmp_link")
            private String cmpLink;

            public String getCmpLink() {
                return cmpLink;
            }
        }
    }
}
