/*
 * Carries a short JSON-only form of a section with id, name, image, cer_mark and scope, but no
 * counts and no database mapping. The category key lands in mCategoryId here, while
 * ForumSectionInfo stores the same key in mCategory.
 */
package com.nd.android.forum.bean.section;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

public class ForumSectionSummary extends ForumBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    @JsonProperty("id")
    private String mId;

    /**
     * The JSON key is category, although the field and its accessors say CategoryId.
     */
    @JsonProperty("category")
    private String mCategoryId;

    @JsonProperty("image_id")
    private String mImageId;

    @JsonProperty("name")
    private String mName;

    @JsonProperty("cer_mark")
    private String mCerMark;

    @JsonProperty("scope_type")
    private String mScopeType;

    @JsonProperty("scope_id")
    private String mScopeId;

    /**
     * Jackson uses this empty constructor before it sets the fields.
     */
    public ForumSectionSummary() {

    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(String categoryId) {
        mCategoryId = categoryId;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getImageId() {
        return mImageId;
    }

    public void setImageId(String imageId) {
        mImageId = imageId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getCerMark() {
        return mCerMark;
    }

    public void setCerMark(String cerMark) {
        mCerMark = cerMark;
    }

    public String getScopeId() {
        return mScopeId;
    }

    /**
     * The parameter has the same name as the field, so this. is required; without it the parameter
     * would be assigned to itself and the field would stay unchanged.
     */
    public void setScopeId(String mScopeId) {
        this.mScopeId = mScopeId;
    }

    public String getScopeType() {
        return mScopeType;
    }

    /**
     * Same shadowing as in setScopeId, so this. is what reaches the field.
     */
    public void setScopeType(String mScopeType) {
        this.mScopeType = mScopeType;
    }
}
