package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A log of items that came into the user's backpack: from whom (log type 1 and 8: given by a
 * user), when, how many, with the giver's text and voice message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemLog implements ItemTypeIdentifiable, Serializable {
    @JsonProperty("log_id")
    private int logId;
    @JsonProperty("item_type_id")
    private int itemTypeId;
    @JsonProperty("amount")
    private int amount;
    @JsonProperty("log_type")
    private int logType;
    @JsonProperty("log_time")
    private long logTime;
    @JsonProperty("source_uid")
    private long sourceUid;
    @JsonProperty("text_message")
    private String textMessage;
    @JsonProperty("voice_message")
    private String voiceMessage;

    public int getLogId() {
        return logId;
    }

    @Override
    public int getItemTypeId() {
        return itemTypeId;
    }

    public int getAmount() {
        return amount;
    }

    public int getLogType() {
        return logType;
    }

    public long getLogTime() {
        return logTime;
    }

    public long getSourceUid() {
        return sourceUid;
    }

    public String getTextMessage() {
        return textMessage;
    }

    public String getVoiceMessage() {
        return voiceMessage;
    }
}
