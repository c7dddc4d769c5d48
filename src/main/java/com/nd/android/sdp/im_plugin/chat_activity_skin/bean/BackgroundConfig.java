package com.nd.android.sdp.im_plugin.chat_activity_skin.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat background server's answer to background_configs: the chat page backgrounds the
 * organization offers (birth, holiday, friend) and whether each is on before a user chooses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BackgroundConfig {
    @JsonProperty("items")
    private List<Item> items = new ArrayList<>();

    public List<Item> getItems() {
        return items;
    }

    /** One background: its type and whether it is on by default. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Item {
        @JsonProperty("type")
        private String type;
        @JsonProperty("enable")
        private boolean enable;

        public String getType() {
            return type;
        }

        public boolean isEnable() {
            return enable;
        }
    }
}
