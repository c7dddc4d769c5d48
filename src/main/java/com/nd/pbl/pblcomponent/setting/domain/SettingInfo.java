package com.nd.pbl.pblcomponent.setting.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The rows of the settings page (data/cardInfo): each row's code, name, link (what a tap does),
 * the kind of its value (value_type: text, pic, select...) and the value shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SettingInfo {
    @JsonProperty("items")
    private Item[] items;

    public Item[] getItems() {
        return items;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Item implements Serializable {
        private static final long serialVersionUID = 1L;
        @JsonProperty("code")
        private String code;
        @JsonProperty("name")
        private String name;
        @JsonProperty("link")
        private String link;
        @JsonProperty("value_type")
        private String valueType;
        @JsonProperty("value_text")
        private String valueText;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getValueType() {
            return valueType;
        }

        public void setValueType(String valueType) {
            this.valueType = valueType;
        }

        public String getValueText() {
            return valueText;
        }

        public void setValueText(String valueText) {
            this.valueText = valueText;
        }
    }

    /** A row of text, such as the sign-out row the page adds. */
    public static class ItemText extends Item {
        private static final long serialVersionUID = 1L;
    }
}
