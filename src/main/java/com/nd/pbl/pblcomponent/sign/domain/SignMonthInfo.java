package com.nd.pbl.pblcomponent.sign.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A month of the sign calendar: each day's mark (calendar_days, the first day first) and the
 * sign of today (status "0" while it is still to be signed).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SignMonthInfo {
    @JsonProperty("calendar_days")
    private CalendarDay[] calendarDays;
    @JsonProperty("signs")
    private Signs signs;

    public CalendarDay[] getCalendarDays() {
        return calendarDays;
    }

    public Signs getSigns() {
        return signs;
    }

    /** A day: its status (signed, resign...), caption, icon, the number shown. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CalendarDay {
        @JsonProperty("date")
        private String date;
        @JsonProperty("text")
        private String text;
        @JsonProperty("icon")
        private String icon;
        @JsonProperty("status")
        private String status;

        public String getDate() {
            return date;
        }

        public String getText() {
            return text;
        }

        public String getIcon() {
            return icon;
        }

        public String getStatus() {
            return status;
        }
    }

    /** Today's sign: its date (yyyyMMdd), status, and the days signed in a row. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Signs {
        @JsonProperty("date")
        private String date;
        @JsonProperty("status")
        private String status;
        @JsonProperty("signs")
        private String signs;

        public String getDate() {
            return date;
        }

        public String getStatus() {
            return status;
        }

        public String getSigns() {
            return signs;
        }
    }
}
