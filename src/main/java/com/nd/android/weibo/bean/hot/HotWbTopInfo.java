package com.nd.android.weibo.bean.hot;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;
import java.util.List;

/**
 * 热门聚合项: one entry of the hot top bar (a hot microblog or another kind of content).
 */
public class HotWbTopInfo extends MicroblogBaseType {
    @JsonProperty("top_id")
    private String topId;
    @JsonProperty("top_type")
    private int topType;
    @JsonProperty("sec_type")
    private int secType;
    @JsonProperty("title")
    private String title;
    @JsonProperty("content")
    private String content;
    @JsonProperty("url")
    private String url;
    @JsonProperty("glance_num")
    private int glanceNum;
    @JsonProperty("click_off")
    private int clickOff;
    @JsonProperty("uids")
    private List<Long> uids;
    @JsonProperty("images")
    private List<String> images;

    public String getTopId() {
        return topId;
    }

    public void setTopId(String topId) {
        this.topId = topId;
    }

    public int getTopType() {
        return topType;
    }

    public void setTopType(int topType) {
        this.topType = topType;
    }

    public int getSecType() {
        return secType;
    }

    public void setSecType(int secType) {
        this.secType = secType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getGlanceNum() {
        return glanceNum;
    }

    public void setGlanceNum(int glanceNum) {
        this.glanceNum = glanceNum;
    }

    public int getClickOff() {
        return clickOff;
    }

    public void setClickOff(int clickOff) {
        this.clickOff = clickOff;
    }

    public List<Long> getUids() {
        return uids;
    }

    public void setUids(List<Long> uids) {
        this.uids = uids;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
