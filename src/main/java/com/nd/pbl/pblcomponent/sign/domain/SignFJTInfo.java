package com.nd.pbl.pblcomponent.sign.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The wish page (sign/fjt): the coming special days and the days to the first, the days signed
 * and the day's text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SignFJTInfo {
    @JsonProperty("special_days")
    private SpecialDay[] specialDays;
    @JsonProperty("days")
    private int days;
    @JsonProperty("signs")
    private SignMonthInfo.Signs signs;
    @JsonProperty("buddha")
    private Buddha buddha;

    public SpecialDay[] getSpecialDays() {
        return specialDays;
    }

    public int getDays() {
        return days;
    }

    public SignMonthInfo.Signs getSigns() {
        return signs;
    }

    public Buddha getBuddha() {
        return buddha;
    }

    /** A special day. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SpecialDay {
        @JsonProperty("text")
        private String text;

        public String getText() {
            return text;
        }
    }

    /** The day's picture, title and text. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Buddha {
        @JsonProperty("background")
        private String background;
        @JsonProperty("title")
        private String title;
        @JsonProperty("text")
        private String text;

        public String getBackground() {
            return background;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }
    }
}
