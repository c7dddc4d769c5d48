package com.nd.sdp.live.host.core.alarm.bean;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

/**
 * A message template of the live reminders (/api/msg/templates) in one language.
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmLanguageTemplate extends MarsNetEntity {
    @JsonProperty("lang")
    private String lang;
    @JsonProperty("text")
    private String text;

    public String getLang() {
        return lang;
    }

    public String getText() {
        return text;
    }
}
