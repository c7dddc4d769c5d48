package com.nd.pbl.pblcomponent.setting.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The rows of the settings page in groups (c/data/cardInfoMutilName): as SettingInfo's, with
 * the user's names (a "userNames" row holds its names as rows, value_item) and the kinds of
 * name that may be added (an "addName" row's value_name).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewSettingInfo {
    @JsonProperty("items")
    private Item[][] items;

    public Item[][] getItems() {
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
        @JsonProperty("value_name")
        private NewName[] valueName;
        @JsonProperty("value_item")
        private Item[] valueItem;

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

        public NewName[] getValueName() {
            return valueName;
        }

        public Item[] getValueItem() {
            return valueItem;
        }
    }

    /** A row of text, such as the sign-out row the page adds. */
    public static class ItemText extends Item {
        private static final long serialVersionUID = 1L;
    }

    /** A kind of name that may be added: its title, the page it opens, its name type. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class NewName implements Serializable {
        private static final long serialVersionUID = 1L;
        @JsonProperty("text")
        private String text;
        @JsonProperty("link")
        private String link;
        @JsonProperty("name_type")
        private int nameType;

        public String getText() {
            return text;
        }

        public String getLink() {
            return link;
        }

        public int getNameType() {
            return nameType;
        }
    }
}
