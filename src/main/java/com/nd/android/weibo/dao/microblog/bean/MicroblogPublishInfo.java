package com.nd.android.weibo.dao.microblog.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * The Class MicroblogPublishInfo.
 */
public class MicroblogPublishInfo extends MicroblogBaseType {

    /** The m source. */
    @JsonProperty("source")
    private String mSource = "Android";

    /**
     * Nested object written under "reward" using the keys of Reward. A null reward follows the
     * mapper's null handling.
     */
    @JsonProperty("reward")
    private Reward reward;

    /** The m content. */
    @JsonProperty("content")
    private String mContent;

    /** The m image list. */
    @JsonProperty("image_list")
    private String mImageList;

    @JsonProperty("audio_id")
    private String mAudioId;

    /** The m scope type. */
    @JsonProperty("scope_type")
    private String mScopeType;

    /** The m scope id. */
    @JsonProperty("scope_id")
    private String mScopeId;

    @JsonProperty("category")
    private String mCategory;

    /** The m city. */
    @JsonProperty("city")
    private String mCity;

    @JsonProperty("vcr_id")
    private String mVideoId;

    @JsonProperty("vote_id")
    private String mVoteId;

    @JsonProperty("forbid_uids")
    private ArrayList<Long> mForbidtUids;

    @JsonProperty("publish_type")
    private int mPublishType;

    @JsonProperty("permit_uids")
    private ArrayList<Long> mPermitUids;

    /**
     * Sent as "cipher_text". The class stores and sends it unchanged and does no encryption of its
     * own.
     */
    @JsonProperty("cipher_text")
    private String cipher;

    @JsonProperty("visibility")
    private String visibility;

    /**
     * Creating an instance does nothing beyond applying the field defaults, so source starts as
     * "Android" and every other field starts null or 0.
     */
    public MicroblogPublishInfo() {
        // Never runs; keeps a reference to the hotfix class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getCipher() {
        return cipher;
    }

    public void setCipher(String cipher) {
        this.cipher = cipher;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public Reward getReward() {
        return reward;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -3107685205931688407L;

    /** The Constant SCOPE_TYPE_PUBLIC. */
    public static final String SCOPE_TYPE_PUBLIC = "0";

    /** The Constant SCOPE_TYPE_UNIT. */
    public static final String SCOPE_TYPE_UNIT = "1";

    /** The Constant SCOPE_TYPE_CIRCLE. */
    public static final String SCOPE_TYPE_CIRCLE = "2";

    /** The Constant SCOPE_ID_PUBLIC. */
    public static final String SCOPE_ID_PUBLIC = "0";

    /**
     * Attachment kind values. Text and images share one value, so an image post uses the same kind
     * as a plain text post.
     */
    public static final String ATTACH_TEXT_OR_IMAGE = "text";
    public static final String ATTACH_AUDIO = "audio";
    public static final String ATTACH_VIDEO = "video";
    public static final String ATTACH_VOTE = "vote";

    @JsonProperty("address")
    private String mAdderss;

    @JsonProperty("longtitude")
    private String mLongtitude;

    @JsonProperty("latitude")
    private String mLatitude;

    @JsonProperty("addition")
    private String mAddition;

    /**
     * Field and accessors carry the same name "category", so Jackson treats them as one property.
     * A rename must change all three, or the key splits into two.
     */
    @JsonProperty("category")
    public String getCategory() {
        return mCategory;
    }

    @JsonProperty("category")
    public void setCategory(String category) {
        mCategory = category;
    }

    @JsonProperty("audio_id")
    public String getAudioId() {
        return mAudioId;
    }

    @JsonProperty("audio_id")
    public void setAudioId(String audioId) {
        mAudioId = audioId;
    }

    /**
     * Gets the city.
     * 
     * @return the city
     */
    @JsonProperty("city")
    public String getCity() {
        return mCity;
    }

    /**
     * Sets the city.
     * 
     * @param city
     *            the new city
     */
    @JsonProperty("city")
    public void setCity(String city) {
        mCity = city;
    }

    /**
     * Gets the source.
     * 
     * @return the source
     */
    @JsonProperty("source")
    public String getSource() {
        return mSource;
    }

    /**
     * Sets the source.
     * 
     * @param source
     *            the new source
     */
    @JsonProperty("source")
    public void setSource(String source) {
        mSource = source;
    }

    /**
     * Gets the content.
     * 
     * @return the content
     */
    @JsonProperty("content")
    public String getContent() {
        return mContent;
    }

    /**
     * Sets the content.
     * 
     * @param content
     *            the new content
     */
    @JsonProperty("content")
    public void setContent(String content) {
        mContent = content;
    }

    /**
     * Gets the image list.
     * 
     * @return the image list
     */
    @JsonProperty("image_list")
    public String getImageList() {
        return mImageList;
    }

    /**
     * Sets the image list.
     * 
     * @param imageList
     *            the new image list
     */
    @JsonProperty("image_list")
    public void setImageList(String imageList) {
        mImageList = imageList;
    }

    /**
     * Gets the scope type.
     * 
     * @return the scope type
     */
    @JsonProperty("scope_type")
    public String getScopeType() {
        return mScopeType;
    }

    /**
     * Sets the scope type.
     * 
     * @param scopeType
     *            the new scope type
     */
    @JsonProperty("scope_type")
    public void setScopeType(String scopeType) {
        mScopeType = scopeType;
    }

    /**
     * Gets the scope id.
     * 
     * @return the scope id
     */
    @JsonProperty("scope_id")
    public String getScopeId() {
        return mScopeId;
    }

    /**
     * Sets the scope id.
     * 
     * @param scopeId
     *            the new scope id
     */
    @JsonProperty("scope_id")
    public void setScopeId(String scopeId) {
        mScopeId = scopeId;
    }

    /**
     * The key is spelled "longtitude", as the field annotation has it. Correcting the spelling in
     * one place only would produce a second key.
     */
    @JsonProperty("longtitude")
    public String getLongtitude() {
        return mLongtitude;
    }

    @JsonProperty("longtitude")
    public void setLongtitude(String longtitude) {
        mLongtitude = longtitude;
    }

    @JsonProperty("latitude")
    public String getLatitude() {
        return mLatitude;
    }

    @JsonProperty("latitude")
    public void setLatitude(String latitude) {
        mLatitude = latitude;
    }

    /**
     * Java names keep the spelling "Adderss" while the JSON key is "address". Bean-derived names
     * are overridden by the annotation.
     */
    @JsonProperty("address")
    public String getAdderss() {
        return mAdderss;
    }

    @JsonProperty("address")
    public void setAdderss(String adderss) {
        mAdderss = adderss;
    }

    @JsonProperty("addition")
    public String getAddition() {
        return mAddition;
    }

    @JsonProperty("addition")
    public void setAddition(String addition) {
        mAddition = addition;
    }

    @JsonProperty("vcr_id")
    public String getVideoId() {
        return mVideoId;
    }

    @JsonProperty("vcr_id")
    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    @JsonProperty("vote_id")
    public String getVoteId() {
        return mVoteId;
    }

    @JsonProperty("vote_id")
    public void setVoteId(String voteId) {
        mVoteId = voteId;
    }

    /**
     * With the getter ignored, Jackson writes these ids through the annotated field under
     * "forbid_uids". The unannotated setter may still let Jackson use it on read.
     */
    @JsonIgnore
    public ArrayList<Long> getForbidtUids() {
        return mForbidtUids;
    }

    public void setForbidtUids(ArrayList<Long> mForbidtUids) {
        this.mForbidtUids = mForbidtUids;
    }

    /**
     * publish_type is written from the field as an int, so an unset value is sent as 0, never
     * omitted.
     */
    @JsonIgnore
    public int getPublishType() {
        return mPublishType;
    }

    public void setPublishType(int mPublishType) {
        this.mPublishType = mPublishType;
    }

    /**
     * Same pattern as forbid_uids: the field annotation keeps "permit_uids" in the JSON while the
     * getter stays out of it.
     */
    @JsonIgnore
    public ArrayList<Long> getPermitUids() {
        return mPermitUids;
    }

    public void setPermitUids(ArrayList<Long> mPermitUids) {
        this.mPermitUids = mPermitUids;
    }

}
