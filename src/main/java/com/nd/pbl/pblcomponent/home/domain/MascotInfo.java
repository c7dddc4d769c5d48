package com.nd.pbl.pblcomponent.home.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The mascot's messages (data/mascot), each shown between its start and end times.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MascotInfo {
    @JsonProperty("mascots")
    private Mascot[] mascots;

    public Mascot[] getMascots() {
        return mascots;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Mascot {
        @JsonProperty("message")
        private String message;
        @JsonProperty("link")
        private String link;
        @JsonProperty("start_time")
        private long startTime;
        @JsonProperty("end_time")
        private long endTime;

        public String getMessage() {
            return message;
        }

        public String getLink() {
            return link;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
