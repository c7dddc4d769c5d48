package com.nd.android.weibo.bean.microblog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 微博密文: the parts of a microblog that only who unlocked it sees.
 */
public class MicroBlogCipher extends MicroblogBaseType {
    @JsonProperty("content")
    private String content;
    @JsonProperty("article")
    private String article;
    @JsonProperty("image_list")
    private String imageList;
    @JsonProperty("addition")
    private String addition;
    @JsonProperty("audio_id")
    private String audioId;
    @JsonProperty("vcr_id")
    private String vcrId;
    @JsonProperty("category")
    private String category;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getImageList() {
        return imageList;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getVcrId() {
        return vcrId;
    }

    public void setVcrId(String vcrId) {
        this.vcrId = vcrId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
