/*
 * Models a reward notice: icon URL, description, header color, type, system name and an optional
 * array of RewardItem entries, each with an icon, a description and a numeric amount.
 * parseJsonString builds it from a JSON string, filling missing string keys with empty strings.
 * The Parcel constructor and writeToParcel carry it between components, encoding the items as a
 * count followed by each item. The header-color getter widens a six-digit hex color to eight
 * digits and keeps the widened form.
 */
package com.nd.pbl.pblcomponent.home.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生活版奖励信息类
 */
public class StarLifeRewardInfo implements Parcelable {
    @JsonProperty("icon")
    private String mstrRewardSourceUrl = "";

    @JsonProperty("desc")
    private String mstrRewardDesc = "";

    @JsonProperty("head_color")
    private String mstrHeadBgColorInHex = "";

    @JsonProperty("type")
    private String mstrRewardType = "";

    @JsonProperty("sysName")
    private String mstrSysName = "";

    @JsonProperty("items")
    private RewardItem[] mRewardItems;

    public StarLifeRewardInfo() {

    }

    /**
     * Mirrors writeToParcel: three strings, an item count, that many items, then the type. A count
     * of 0 leaves mRewardItems null, so an empty array written out comes back as null.
     */
    private StarLifeRewardInfo(Parcel in) {
        mstrRewardSourceUrl = in.readString();
        mstrRewardDesc = in.readString();
        mstrHeadBgColorInHex = in.readString();
        int iLength = in.readInt();
        if (iLength != 0) {
            mRewardItems = new RewardItem[iLength];
            for (int i = 0; i < iLength; i++) {
                // RewardItem's own class loader is passed so the nested Parcelable can be
                // resolved.
                mRewardItems[i] = in.readParcelable(RewardItem.class.getClassLoader());
            }
        }

        mstrRewardType = in.readString();
    }

    /**
     * Returns null for a null or empty string. Scalar fields are set before items are parsed, so
     * if an element of items is not an object, getJSONObject throws, the exception is logged, and
     * the result keeps the scalars with items unset. Malformed JSON yields an instance with all
     * defaults.
     */
    public static StarLifeRewardInfo parseJsonString(String strSource) {
        if (TextUtils.isEmpty(strSource)) {
            return null;
        }
        StarLifeRewardInfo retInfo = new StarLifeRewardInfo();
        try {
            JSONObject jsonRoot = new JSONObject(strSource);
            retInfo.setRewardSourceUrl(jsonRoot.optString("icon"));
            retInfo.setHeadBgColor(jsonRoot.optString("head_color"));
            retInfo.setRewardDesc(jsonRoot.optString("desc"));
            retInfo.setRewardType(jsonRoot.optString("type"));
            retInfo.setSysName(jsonRoot.optString("sysName"));

            JSONArray jsonArrayItem = jsonRoot.optJSONArray("items");
            // optJSONArray gives null when items is missing or not an array, leaving getItems
            // null.
            if (null != jsonArrayItem) {
                int iItemSize = jsonArrayItem.length();
                RewardItem[] items = new RewardItem[iItemSize];
                for (int i = 0; i < iItemSize; i++) {
                    items[i] = RewardItem.parseJsonObject(jsonArrayItem.getJSONObject(i));
                }

                retInfo.setItems(items);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retInfo;

    }

    public static final Creator<StarLifeRewardInfo> CREATOR = new Creator<StarLifeRewardInfo>() {
        @Override
        public StarLifeRewardInfo createFromParcel(Parcel in) {
            return new StarLifeRewardInfo(in);
        }

        @Override
        public StarLifeRewardInfo[] newArray(int size) {
            return new StarLifeRewardInfo[size];
        }
    };

    public String getRewardSourceUrl() {
        return mstrRewardSourceUrl;
    }

    /**
     * Prefixes a six-digit color with ff as alpha and stores the result, so later calls and
     * writeToParcel see the longer form. Example: 38adff becomes ff38adff; a second call finds
     * length 8 and returns it unchanged. Empty or other-length values are returned as is.
     */
    public String getHeadBgColor() {
        if (!TextUtils.isEmpty(mstrHeadBgColorInHex) && mstrHeadBgColorInHex.length() == 6) {
            mstrHeadBgColorInHex = "ff" + mstrHeadBgColorInHex;
        }
        return mstrHeadBgColorInHex;
    }

    public String getRewardDesc() {
        return mstrRewardDesc;
    }


    /**
     * Null when the JSON had no items array or the parcel carried a count of 0.
     */
    @Nullable
    public RewardItem[] getItems() {
        return mRewardItems;
    }

    public String getSysName() {
        return mstrSysName;
    }

    public String getRewardType() {
        return mstrRewardType;
    }

    public void setRewardSourceUrl(String strVal) {
        this.mstrRewardSourceUrl = strVal;
    }

    public void setSysName(String strVal) {
        this.mstrSysName = strVal;
    }

    public void setHeadBgColor(String strVal) {
        this.mstrHeadBgColorInHex = strVal;
    }

    public void setRewardDesc(String strVal) {
        this.mstrRewardDesc = strVal;
    }

    public void setItems(RewardItem[] items) {
        this.mRewardItems = items;
    }

    public void setRewardType(String strVal) {
        this.mstrRewardType = strVal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mstrRewardSourceUrl);
        dest.writeString(mstrRewardDesc);
        dest.writeString(mstrHeadBgColorInHex);
        // The length prefix tells the reader how many readParcelable calls to make before the
        // trailing type string.
        if (null != mRewardItems) {
            dest.writeInt(mRewardItems.length);
            for (RewardItem item : mRewardItems) {
                dest.writeParcelable(item, flags);
            }
        } else {
            dest.writeInt(0);
        }
        dest.writeString(mstrRewardType);
    }

    /**
     * One reward line: icon URL, description and numeric amount, parsed from a JSON object or
     * parcelled as two strings and a long in that order.
     */
    public static class RewardItem implements Parcelable {
        @JsonProperty("icon")
        private String mstrIconUrl = "";

        @JsonProperty("desc")
        private String mstrDesc = "";

        @JsonProperty("value")
        private long mlValue;

        public RewardItem() {

        }

        /**
         * Order must match writeToParcel below: icon, description, value.
         */
        private RewardItem(Parcel in) {
            mstrIconUrl = in.readString();
            mstrDesc = in.readString();
            mlValue = in.readLong();
        }

        public static final Creator<RewardItem> CREATOR = new Creator<RewardItem>() {
            @Override
            public RewardItem createFromParcel(Parcel in) {
                return new RewardItem(in);
            }

            @Override
            public RewardItem[] newArray(int size) {
                return new RewardItem[size];
            }
        };

        /**
         * Returns null for a null object; missing string keys become empty strings, and a missing
         * or non-numeric value becomes 0 through optLong.
         */
        public static RewardItem parseJsonObject(JSONObject json) {
            RewardItem item = null;
            if (null == json) {
                return item;
            }

            item = new RewardItem();
            item.setItemIconUrl(json.optString("icon"));
            item.setItemDesc(json.optString("desc"));
            item.setRewardValue(json.optLong("value"));

            return item;
        }

        public String getItemIconUrl() {
            return mstrIconUrl;
        }

        public String getItemDesc() {
            return mstrDesc;
        }

        public long getRewardValue() {
            return mlValue;
        }

        public void setItemIconUrl(String strIconUrl) {
            this.mstrIconUrl = strIconUrl;
        }

        public void setItemDesc(String strItemDesc) {
            this.mstrDesc = strItemDesc;
        }

        public void setRewardValue(long lRewardValue) {
            this.mlValue = lRewardValue;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mstrIconUrl);
            dest.writeString(mstrDesc);
            dest.writeLong(mlValue);
        }
    }


    /**
     * Fills fixed sample data with three items each worth 1000; the color is already eight digits,
     * so getHeadBgColor returns it unchanged. The system name is not touched.
     */
    public void generateDebugInfo() {
        mstrRewardSourceUrl = "http://c.hiphotos.baidu.com/image/h%3D200/sign=98e42fd204d79123ffe093749d355917/0823dd54564e9258836df9349482d158cdbf4e8a.jpg";
        mstrRewardDesc = "获得评选奖励";
        mstrHeadBgColorInHex = "ff38adff";
        mstrRewardType = "1";
        mRewardItems = new RewardItem[3];
        mRewardItems[0] = new RewardItem();
        mRewardItems[0].setItemIconUrl("http://c.hiphotos.baidu.com/image/h%3D200/sign=98e42fd204d79123ffe093749d355917/0823dd54564e9258836df9349482d158cdbf4e8a.jpg");
        mRewardItems[0].setItemDesc("金币");
        mRewardItems[0].setRewardValue(1000);

        mRewardItems[1] = new RewardItem();
        mRewardItems[1].setItemIconUrl("http://c.hiphotos.baidu.com/image/h%3D200/sign=98e42fd204d79123ffe093749d355917/0823dd54564e9258836df9349482d158cdbf4e8a.jpg");
        mRewardItems[1].setItemDesc("经验");
        mRewardItems[1].setRewardValue(1000);

        mRewardItems[2] = new RewardItem();
        mRewardItems[2].setItemIconUrl("http://c.hiphotos.baidu.com/image/h%3D200/sign=98e42fd204d79123ffe093749d355917/0823dd54564e9258836df9349482d158cdbf4e8a.jpg");
        mRewardItems[2].setItemDesc("鲜花");
        mRewardItems[2].setRewardValue(1000);

    }
}
