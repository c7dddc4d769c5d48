package com.nd.pbl.pblcomponent.sign.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The sign page's month (sign/month): the calendar, today's date by the server (yyyyMMdd), the
 * notes and picture of the page and the message asked before signing a past day.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SignMonth99uInfo extends SignMonthInfo {
    @JsonProperty("today")
    private String today;
    @JsonProperty("info_list")
    private SignModule.InfoList[] infoList;
    @JsonProperty("background")
    private SignModule.Background background;
    @JsonProperty("resign_msg")
    private String resignMsg;

    public String getToday() {
        return today;
    }

    public SignModule.InfoList[] getInfoList() {
        return infoList;
    }

    public SignModule.Background getBackground() {
        return background;
    }

    public String getResignMsg() {
        return resignMsg;
    }

    /** Today by the server as {year, month, day}, null when it gave none or not as yyyyMMdd. */
    public int[] parseToday() {
        if (today == null || !today.matches("\\d{8}")) {
            return null;
        }
        int date = Integer.parseInt(today);
        return new int[]{date / 10000, date / 100 % 100, date % 100};
    }
}
