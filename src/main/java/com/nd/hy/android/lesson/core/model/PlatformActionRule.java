package com.nd.hy.android.lesson.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * What the server lets the user do with the course: the result and the action it asks for.
 */
public class PlatformActionRule implements Serializable {

    @JsonProperty("result")
    private boolean result;
    @JsonProperty("action")
    private CourseAction action;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public CourseAction getAction() {
        return action;
    }

    public void setAction(CourseAction action) {
        this.action = action;
    }

    public static class CourseAction implements Serializable {

        @JsonProperty("code")
        private String code;
        @JsonProperty("message")
        private String message;
        @JsonProperty("params")
        private Params params;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Params getParams() {
            return params;
        }

        public void setParams(Params params) {
            this.params = params;
        }

        public static class Params implements Serializable {

            @JsonProperty("cmp_link")
            private String cmpLink;
            @JsonProperty("web_link")
            private String webLink;

            public String getCmpLink() {
                return cmpLink;
            }

            public void setCmpLink(String cmpLink) {
                this.cmpLink = cmpLink;
            }

            public String getWebLink() {
                return webLink;
            }

            public void setWebLink(String webLink) {
                this.webLink = webLink;
            }
        }
    }
}
