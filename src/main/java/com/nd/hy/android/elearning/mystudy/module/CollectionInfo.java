package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One favourite: its title and what it holds (text, an image and the page it links to).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectionInfo implements Serializable {

    @JsonProperty("fav_id")
    private String favId;
    @JsonProperty("title")
    private String title;
    @JsonProperty("content")
    private Content content;

    public String getTitle() {
        return title;
    }

    public Content getContent() {
        return content;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Content implements Serializable {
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
