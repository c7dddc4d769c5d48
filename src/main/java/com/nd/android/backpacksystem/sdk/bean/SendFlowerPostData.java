package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One batch of flowers sent back (the rebate): to each giver, how many, for the gift of which
 * time; with the sender's platform and language. The batch's total stays on the client.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SendFlowerPostData {
    @JsonProperty("platform")
    private String platFrom;
    @JsonProperty("accept_language")
    private String language;
    @JsonProperty("items")
    private List<SendFlowerPostDataItem> items;
    @JsonIgnore
    private int rebateFlowerAmount;

    public void setPlatFrom(String platFrom) {
        this.platFrom = platFrom;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public List<SendFlowerPostDataItem> getItems() {
        return items;
    }

    public void setItems(List<SendFlowerPostDataItem> items) {
        this.items = items;
    }

    public int getRebateFlowerAmount() {
        return rebateFlowerAmount;
    }

    public void setRebateFlowerAmount(int rebateFlowerAmount) {
        this.rebateFlowerAmount = rebateFlowerAmount;
    }

    /** Flowers to one giver. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SendFlowerPostDataItem {
        @JsonProperty("uid")
        private String uid;
        @JsonProperty("last_time")
        private long lastTime;
        @JsonProperty("amount")
        private int amount;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public long getLastTime() {
            return lastTime;
        }

        public void setLastTime(long lastTime) {
            this.lastTime = lastTime;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }
    }
}
