package com.nd.android.cmtirt.dao.comment.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBizType;
import com.nd.android.cmtirt.bean.geo.CmtIrtGeography;

/**
 * 发表评论的请求体.
 */
public class CmtIrtPostComment extends CmtIrtBizType {
    @JsonProperty("content")
    private String content;
    @JsonProperty("client_type")
    private String clientType;
    @JsonProperty("forum_id")
    private String forumId;
    @JsonProperty("forum_category")
    private String forumCategory;
    @JsonProperty("geo")
    private CmtIrtGeography geo;
    @JsonProperty("addition")
    private String addition;
    @JsonProperty("scope_type")
    private String scopeType;
    @JsonProperty("scope_id")
    private String scopeId;
    @JsonProperty("anonym")
    private int anonym;
    @JsonProperty("obj_ref_id")
    private String objRefId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getForumId() {
        return forumId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public String getForumCategory() {
        return forumCategory;
    }

    public void setForumCategory(String forumCategory) {
        this.forumCategory = forumCategory;
    }

    public CmtIrtGeography getGeo() {
        return geo;
    }

    public void setGeo(CmtIrtGeography geo) {
        this.geo = geo;
    }

    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    public String getScopeType() {
        return scopeType;
    }

    public void setScopeType(String scopeType) {
        this.scopeType = scopeType;
    }

    public String getScopeId() {
        return scopeId;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }

    public int getAnonym() {
        return anonym;
    }

    public void setAnonym(int anonym) {
        this.anonym = anonym;
    }

    public String getObjRefId() {
        return objRefId;
    }

    public void setObjRefId(String objRefId) {
        this.objRefId = objRefId;
    }
}
