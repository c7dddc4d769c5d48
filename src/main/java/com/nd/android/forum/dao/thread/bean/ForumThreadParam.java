package com.nd.android.forum.dao.thread.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;
import com.nd.android.forum.bean.geo.ForumGeographyInfo;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 发表回复请求数据
 * 
 */
public class ForumThreadParam extends ForumBaseType {
    /**
     * Changing this value makes instances serialized before the change fail to deserialize.
     */
    private static final long serialVersionUID = 5607117804420986093L;

    /**
     * 话题id
     */
    @JsonProperty(value = "post_id")
    private String mPostId;

    /**
     * 回复内容
     */
    @JsonProperty(value = "article")
    private String mContent;

    /**
     * 图片列表
     */
    @JsonProperty(value = "image_list")
    private String mImageList;

    /**
     * 附件
     */
    @JsonProperty(value = "attach_id")
    private String mAttachId;

    /**
     * 帖子分类，是否点评内容
     */
    @JsonProperty(value = "content_category")
    private String mCategory;

    /**
     * 来源
     */
    @JsonProperty(value = "source")
    private String mSource = "Android";

    /**
     * 位置信息
     */
    @JsonProperty(value = "geo")
    private ForumGeographyInfo mGeo;

    /**
     * 其它信息
     */
    @JsonProperty(value = "addition")
    private String mAddition;

    /**
     * The branch never runs because Boolean.FALSE unboxes to false; it only makes this class
     * reference Hack.
     */
    public ForumThreadParam() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取话题id
     * @return 话题id
     */
    @JsonProperty(value = "post_id")
    public String getPostId() {
        return mPostId;
    }

    /**
     * 设置话题id
     * @param postId 话题id
     */
    @JsonProperty(value = "post_id")
    public void setPostId(String postId) {
        // Each field is sent under its JsonProperty name, so renaming a field or accessor in Java
        // leaves the request format unchanged, but changing an annotation value changes the key
        // sent.
        this.mPostId = postId;
    }

    /**
     * 获取回复内容
     * @return 内容
     */
    @JsonProperty(value = "article")
    public String getContent() {
        return mContent;
    }

    /**
     * 设置回复内容
     * @param content 内容
     */
    @JsonProperty(value = "article")
    public void setContent(String content) {
        this.mContent = content;
    }

    /**
     * 获取图片列表
     * @return 图片列表
     */
    @JsonProperty(value = "image_list")
    public String getImageList() {
        return mImageList;
    }

    /**
     * 设置图片列表
     * @param imageList 图片列表
     */
    @JsonProperty(value = "image_list")
    public void setImageList(String imageList) {
        // Image list and attachment are single strings rather than lists; any joining of several
        // values is up to the caller.
        this.mImageList = imageList;
    }

    /**
     * 附件
     * @return 附件
     */
    @JsonProperty(value = "attach_id")
    public String getAttachId() {
        return mAttachId;
    }

    /**
     * 设置附件
     * @param attachId 附件
     */
    @JsonProperty(value = "attach_id")
    public void setAttachId(String attachId) {
        this.mAttachId = attachId;
    }

    /**
     * 获取帖子分类，是否点评内容
     * @return 帖子分类
     */
    @JsonProperty(value = "content_category")
    public String getCategory() {
        return mCategory;
    }

    /**
     * 设置帖子分类，是否点评内容
     * @param category 帖子分类
     */
    @JsonProperty(value = "content_category")
    public void setCategory(String category) {
        this.mCategory = category;
    }

    /**
     * 获取来源
     * @return 来源
     */
    @JsonProperty(value = "source")
    public String getSource() {
        return mSource;
    }

    /**
     * 设置来源
     * @param source 来源
     */
    @JsonProperty(value = "source")
    public void setSource(String source) {
        this.mSource = source;
    }

    /**
     * 获取位置信息
     * @return 位置信息
     */
    @JsonProperty(value = "geo")
    public ForumGeographyInfo getGeo() {
        return mGeo;
    }

    /**
     * 设置位置信息
     * @param geo 位置信息
     */
    @JsonProperty(value = "geo")
    public void setGeo(ForumGeographyInfo geo) {
        // The geo object is held by reference, so later changes by the caller alter what this
        // request sends.
        this.mGeo = geo;
    }

    /**
     * 获取其它信息
     * @return 其它信息
     */
    @JsonProperty(value = "addition")
    public String getAddition() {
        return mAddition;
    }

    /**
     * 设置其它信息
     * @param addition 其它信息
     */
    @JsonProperty(value = "addition")
    public void setAddition(String addition) {
        this.mAddition = addition;
    }
}
