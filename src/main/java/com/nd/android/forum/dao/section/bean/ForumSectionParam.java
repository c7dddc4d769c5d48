/*
 * Request body describing a forum section: name, intro, image id, an integer check value, tag
 * list, category and an addition string, each mapped to a snake_case JSON key by Jackson
 * annotations repeated on the field and on its getter and setter.
 */
package com.nd.android.forum.dao.section.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;
import com.nd.sdp.imapp.fix.Hack;

public class ForumSectionParam extends ForumBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    @JsonProperty("name")
    private String mName;

    @JsonProperty("intro")
    private String mIntro;

    @JsonProperty("image_id")
    private String mImageId;

    /**
     * A primitive int, so an unset value goes out as 0 rather than null.
     */
    @JsonProperty("check")
    private int mCheck;

    /**
     * Held as one String, not a list, so several tags must already be joined into a single value
     * before setTagList; Jackson writes it as a JSON string.
     */
    @JsonProperty("tag_list")
    private String mTagList;

    @JsonProperty("category")
    private String mCategory;

    /**
     * Passed through unchanged; this class never validates or parses the addition value.
     */
    @JsonProperty("addition")
    private String mAddition;

    public ForumSectionParam() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonProperty("check")
    public int getCheck() {
        return mCheck;
    }

    @JsonProperty("check")
    public void setCheck(int check) {
        this.mCheck = check;
    }

    @JsonProperty("image_id")
    public String getImageId() {
        return mImageId;
    }

    @JsonProperty("image_id")
    public void setImageId(String imageId) {
        this.mImageId = imageId;
    }

    @JsonProperty("name")
    public String getName() {
        return mName;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.mName = name;
    }

    @JsonProperty("intro")
    public String getIntro() {
        return mIntro;
    }

    @JsonProperty("intro")
    public void setIntro(String intro) {
        this.mIntro = intro;
    }

    @JsonProperty("tag_list")
    public String getTagList() {
        return mTagList;
    }

    @JsonProperty("tag_list")
    public void setTagList(String tagList) {
        this.mTagList = tagList;
    }

    @JsonProperty("addition")
    public String getAddition() {
        return mAddition;
    }

    @JsonProperty("addition")
    public void setAddition(String addition) {
        this.mAddition = addition;
    }

    @JsonProperty("category")
    public String getCategory() {
        return mCategory;
    }

    @JsonProperty("category")
    public void setCategory(String category) {
        this.mCategory = category;
    }
}
