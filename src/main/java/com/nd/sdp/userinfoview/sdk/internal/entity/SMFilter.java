package com.nd.sdp.userinfoview.sdk.internal.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * How an item shows: its type (NAME, TEXT, LABEL, ICON, ICON_TEXT, AVATAR, BIRTHDAY,
 * ORG_USER_CODE), text, icon, size, colours and link.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class SMFilter {
    @JsonProperty("type")
    private String mType;
    @JsonProperty("text")
    private String mText;
    @JsonProperty("dentry_id")
    private String mDentryId;
    @JsonProperty("font_size")
    private String mFontSize;
    @JsonProperty("icon_size")
    private int mIconSize;
    @JsonProperty("fg_color")
    private String mFgColor;
    @JsonProperty("bg_color")
    private String mBgColor;
    @JsonProperty("mask")
    private String mMask;
    @JsonProperty("mono")
    private boolean mMono;
    @JsonProperty("auto")
    private boolean mAuto;
    @JsonProperty("overflow")
    private String mOverflow;
    @JsonProperty("row_limit")
    private int mRowLimit;
    @JsonProperty("has_link")
    private boolean mHasLink;
    @JsonProperty("link")
    private String mLink;

    public String getType() {
        return mType;
    }

    public String getText() {
        return mText;
    }

    public String getDentryId() {
        return mDentryId;
    }

    public String getFontSize() {
        return mFontSize;
    }

    public int getIconSize() {
        return mIconSize;
    }

    public String getFgColor() {
        return mFgColor;
    }

    public String getBgColor() {
        return mBgColor;
    }

    public String getMask() {
        return mMask;
    }

    public boolean isMono() {
        return mMono;
    }

    public boolean isAuto() {
        return mAuto;
    }

    public String getOverflow() {
        return mOverflow;
    }

    public int getRowLimit() {
        return mRowLimit;
    }

    public boolean isHasLink() {
        return mHasLink;
    }

    public String getLink() {
        return mLink;
    }
}
