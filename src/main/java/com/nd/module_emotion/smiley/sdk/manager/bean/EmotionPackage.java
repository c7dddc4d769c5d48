package com.nd.module_emotion.smiley.sdk.manager.bean;

import com.nd.module_emotion.smiley.sdk.manager.bean.smiley.Smiley;

import java.util.List;

/**
 * An installed emotion package, as its smiley.xml describes it, with the folder it is in.
 */
public class EmotionPackage {
    private String path;
    private String pkgId;
    private String pkgName;
    private String type;
    private String smileyExt;
    private String thumbExt;
    private String visable;
    private String version;
    private String order;
    private String intro;
    private String label;
    private String categoryId;
    private String author;
    private String payType;
    private String price;
    private EmotionImgs imgs;
    private List<Smiley> smileys;
    private List<EmotionLanguage> languages;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPkgId() {
        return pkgId;
    }

    public void setPkgId(String pkgId) {
        this.pkgId = pkgId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSmileyExt() {
        return smileyExt;
    }

    public void setSmileyExt(String smileyExt) {
        this.smileyExt = smileyExt;
    }

    public String getThumbExt() {
        return thumbExt;
    }

    public void setThumbExt(String thumbExt) {
        this.thumbExt = thumbExt;
    }

    public void setVisable(String visable) {
        this.visable = visable;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public EmotionImgs getImgs() {
        return imgs;
    }

    public void setImgs(EmotionImgs imgs) {
        this.imgs = imgs;
    }

    public List<Smiley> getSmileys() {
        return smileys;
    }

    public void setSmileys(List<Smiley> smileys) {
        this.smileys = smileys;
    }

    public List<EmotionLanguage> getLanguages() {
        return languages;
    }

    public void setLanguages(List<EmotionLanguage> languages) {
        this.languages = languages;
    }
}
