package com.nd.android.weibo.dao.microblog.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;
import java.util.ArrayList;

/**
 * 转发微博的请求体.
 */
public class MicroblogRepostInfo extends MicroblogBaseType {
    @JsonProperty("id")
    private String id;
    @JsonProperty("content")
    private String content;
    @JsonProperty("source")
    private String source;
    @JsonProperty("publish_type")
    private int publishType;
    @JsonProperty("forbid_uids")
    private ArrayList<Long> forbidtUids;
    @JsonProperty("permit_uids")
    private ArrayList<Long> permitUids;
    @JsonProperty("addition")
    private String mAddition;
    @JsonProperty("scope_id")
    private String scopeId;
    @JsonProperty("scope_type")
    private String scopeType;
    @JsonProperty("latitude")
    private String latitude;
    @JsonProperty("longtitude")
    private String longtitude;
    @JsonProperty("city")
    private String city;
    @JsonProperty("address")
    private String adderss;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public ArrayList<Long> getForbidtUids() {
        return forbidtUids;
    }

    public void setForbidtUids(ArrayList<Long> forbidtUids) {
        this.forbidtUids = forbidtUids;
    }

    public ArrayList<Long> getPermitUids() {
        return permitUids;
    }

    public void setPermitUids(ArrayList<Long> permitUids) {
        this.permitUids = permitUids;
    }

    public String getmAddition() {
        return mAddition;
    }

    public void setmAddition(String mAddition) {
        this.mAddition = mAddition;
    }

    public String getScopeId() {
        return scopeId;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }

    public String getScopeType() {
        return scopeType;
    }

    public void setScopeType(String scopeType) {
        this.scopeType = scopeType;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(String longtitude) {
        this.longtitude = longtitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAdderss() {
        return adderss;
    }

    public void setAdderss(String adderss) {
        this.adderss = adderss;
    }
}
