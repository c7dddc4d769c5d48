package com.nd.sdp.userinfoview.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * What a user info view shows: the component's key, the user and the extra parameters. Two keys
 * with the same three (extra parameters compared flat) are one.
 */
public final class InfoKey implements Parcelable {
    private final String mComponent;
    private final long mUid;
    private final Map<String, String> mExtraParams;

    public InfoKey(String component, long uid, Map<String, String> extraParams) {
        mComponent = component;
        mUid = uid;
        mExtraParams = extraParams;
    }

    public String getComponent() {
        return mComponent;
    }

    public long getUid() {
        return mUid;
    }

    public Map<String, String> getExtraParams() {
        return mExtraParams;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof InfoKey)) return false;
        InfoKey other = (InfoKey) o;
        return mUid == other.mUid
                && (mComponent == null ? other.mComponent == null : mComponent.equals(other.mComponent))
                && UIVSUtil.flat(mExtraParams).equals(UIVSUtil.flat(other.mExtraParams));
    }

    @Override
    public int hashCode() {
        int result = mComponent == null ? 0 : mComponent.hashCode();
        result = 31 * result + (int) (mUid ^ (mUid >>> 32));
        return 31 * result + UIVSUtil.flat(mExtraParams).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mComponent);
        dest.writeLong(mUid);
        dest.writeMap(mExtraParams);
    }

    public static final Creator<InfoKey> CREATOR = new Creator<InfoKey>() {
        @Override
        public InfoKey createFromParcel(Parcel in) {
            String component = in.readString();
            long uid = in.readLong();
            Map<String, String> extra = new HashMap<>();
            in.readMap(extra, InfoKey.class.getClassLoader());
            return new InfoKey(component, uid, extra);
        }

        @Override
        public InfoKey[] newArray(int size) {
            return new InfoKey[size];
        }
    };
}
