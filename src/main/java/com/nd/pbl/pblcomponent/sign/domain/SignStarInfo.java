package com.nd.pbl.pblcomponent.sign.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The star sign page (sign/star): a row of days, each with its rewards and state (20012001 while
 * its reward waits to be taken).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SignStarInfo {
    @JsonProperty("title")
    private String title;
    @JsonProperty("date")
    private String date;
    @JsonProperty("sign_datas")
    private SignData[] signDatas;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public SignData[] getSignDatas() {
        return signDatas;
    }

    /** A day of the row. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SignData {
        @JsonProperty("name")
        private String name;
        @JsonProperty("date")
        private String date;
        @JsonProperty("desc")
        private String desc;
        @JsonProperty("icon")
        private String icon;
        @JsonProperty("between_icon")
        private String betweenIcon;
        @JsonProperty("day_text")
        private String dayText;
        @JsonProperty("text_icon")
        private String textIcon;
        @JsonProperty("status")
        private String status;
        @JsonProperty("status_text")
        private String statusText;
        @JsonProperty("data_details")
        private SignDataDetail[] dataDetails;

        public String getName() {
            return name;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getBetweenIcon() {
            return betweenIcon;
        }

        public String getDayText() {
            return dayText;
        }

        public String getTextIcon() {
            return textIcon;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }

        public SignDataDetail[] getDataDetails() {
            return dataDetails;
        }
    }

    /** A reward of a day. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SignDataDetail {
        @JsonProperty("icon")
        private String icon;
        @JsonProperty("text")
        private String text;
        @JsonProperty("num")
        private String num;

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }

        public String getNum() {
            return num;
        }
    }
}
