package com.nd.android.im.remind.sdk.basicService.data.content;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A remind's text content.
 */
public class AlarmContentText extends BaseAlarmContent {

    public static final String MIME = "text/plain";

    @JsonProperty("content")
    private String mContent = "";

    public AlarmContentText() {
        mMime = MIME;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String pContent) {
        mContent = pContent;
    }
}
