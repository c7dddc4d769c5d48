package com.nd.ele.collection.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One favorite of the list: its title, when it was saved, who it shows (avatar) and its content.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectionInfo {

    @JsonProperty("title")
    private String title;

    @JsonProperty("update_time")
    private String updateTime;

    @JsonProperty("display_user")
    private DisplayUser displayUser;

    @JsonProperty("content")
    private Content content;

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public DisplayUser getDisplayUser() {
        return displayUser;
    }

    public Content getContent() {
        return content;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DisplayUser {

        @JsonProperty("icon")
        private String icon;

        public String getIcon() {
            return icon;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Content {

        @JsonProperty("text")
        private String text;

        @JsonProperty("image")
        private String image;

        @JsonProperty("link")
        private String link;

        public String getText() {
            return text;
        }

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }
    }
}
