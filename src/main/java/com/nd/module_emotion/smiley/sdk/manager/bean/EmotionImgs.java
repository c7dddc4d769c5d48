package com.nd.module_emotion.smiley.sdk.manager.bean;

/**
 * The images of an emotion package (relative to its folder): tab icon, selected tab icon, banner, cover.
 */
public class EmotionImgs {
    private String normalImg;
    private String selectedImg;
    private String banner;
    private String cover;

    public String getNormalImg() {
        return normalImg;
    }

    public void setNormalImg(String normalImg) {
        this.normalImg = normalImg;
    }

    public String getSelectedImg() {
        return selectedImg;
    }

    public void setSelectedImg(String selectedImg) {
        this.selectedImg = selectedImg;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
