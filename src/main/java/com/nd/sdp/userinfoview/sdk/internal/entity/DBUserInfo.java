package com.nd.sdp.userinfoview.sdk.internal.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.userinfoview.sdk.process.UserInfoItem;

/**
 * One item of a user's info as the database keeps it (a row of the user info table).
 */
public final class DBUserInfo implements UserInfoItem, Parcelable {
    private final String mMangoId;
    private final int mErrorCode;
    private final int mOrder;
    private final String mComponentKey;
    private final long mUid;
    private final String mType;
    private String mText;
    private final String mSourceType;
    private final String mDentryId;
    private final String mFontSize;
    private final int mIconSize;
    private final String mFgColor;
    private final String mBgColor;
    private final String mMask;
    private final boolean mMono;
    private final boolean mAuto;
    private final String mOverflow;
    private final int mRowLimit;
    private final boolean mHasLink;
    private final String mLink;
    private final long mUpdatedTime;
    private final String mExtParamsString;

    public DBUserInfo(String mangoId, int errorCode, int order, String componentKey, long uid, String type,
                      String text, String sourceType, String dentryId, String fontSize, int iconSize,
                      String fgColor, String bgColor, String mask, boolean mono, boolean auto,
                      String overflow, int rowLimit, boolean hasLink, String link, long updatedTime,
                      String extParamsString) {
        mMangoId = mangoId;
        mErrorCode = errorCode;
        mOrder = order;
        mComponentKey = componentKey;
        mUid = uid;
        mType = type;
        mText = text;
        mSourceType = sourceType;
        mDentryId = dentryId;
        mFontSize = fontSize;
        mIconSize = iconSize;
        mFgColor = fgColor;
        mBgColor = bgColor;
        mMask = mask;
        mMono = mono;
        mAuto = auto;
        mOverflow = overflow;
        mRowLimit = rowLimit;
        mHasLink = hasLink;
        mLink = link;
        mUpdatedTime = updatedTime;
        mExtParamsString = extParamsString;
    }

    public DBUserInfo copy() {
        return new DBUserInfo(mMangoId, mErrorCode, mOrder, mComponentKey, mUid, mType, mText, mSourceType,
                mDentryId, mFontSize, mIconSize, mFgColor, mBgColor, mMask, mMono, mAuto, mOverflow, mRowLimit,
                mHasLink, mLink, mUpdatedTime, mExtParamsString);
    }

    public String getMangoId() {
        return mMangoId;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getOrder() {
        return mOrder;
    }

    public String getComponentKey() {
        return mComponentKey;
    }

    @Override
    public long getUid() {
        return mUid;
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    @Override
    public String getSourceType() {
        return mSourceType;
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

    public long getUpdatedTime() {
        return mUpdatedTime;
    }

    public String getExtParamsString() {
        return mExtParamsString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMangoId);
        dest.writeInt(mErrorCode);
        dest.writeInt(mOrder);
        dest.writeString(mComponentKey);
        dest.writeLong(mUid);
        dest.writeString(mType);
        dest.writeString(mText);
        dest.writeString(mSourceType);
        dest.writeString(mDentryId);
        dest.writeString(mFontSize);
        dest.writeInt(mIconSize);
        dest.writeString(mFgColor);
        dest.writeString(mBgColor);
        dest.writeString(mMask);
        dest.writeInt(mMono ? 1 : 0);
        dest.writeInt(mAuto ? 1 : 0);
        dest.writeString(mOverflow);
        dest.writeInt(mRowLimit);
        dest.writeInt(mHasLink ? 1 : 0);
        dest.writeString(mLink);
        dest.writeLong(mUpdatedTime);
        dest.writeString(mExtParamsString);
    }

    public static final Creator<DBUserInfo> CREATOR = new Creator<DBUserInfo>() {
        @Override
        public DBUserInfo createFromParcel(Parcel in) {
            return new DBUserInfo(in.readString(), in.readInt(), in.readInt(), in.readString(), in.readLong(),
                    in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readInt(), in.readString(), in.readString(), in.readString(), in.readInt() == 1,
                    in.readInt() == 1, in.readString(), in.readInt(), in.readInt() == 1, in.readString(),
                    in.readLong(), in.readString());
        }

        @Override
        public DBUserInfo[] newArray(int size) {
            return new DBUserInfo[size];
        }
    };
}
