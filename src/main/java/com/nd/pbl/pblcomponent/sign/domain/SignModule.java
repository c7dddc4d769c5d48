package com.nd.pbl.pblcomponent.sign.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The parts of the sign page under the calendar: a list of notes and a picture.
 */
public class SignModule {

    /** A note: its icon and text (HTML). */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class InfoList {
        @JsonProperty("icon")
        private String icon;
        @JsonProperty("text")
        private String text;

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }
    }

    /** The picture at the foot of the page. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Background {
        @JsonProperty("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
