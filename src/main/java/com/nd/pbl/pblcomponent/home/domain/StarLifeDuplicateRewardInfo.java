/*
 * Holds a repeated-reward notice made of a component URL, display text and a system name, built
 * from a JSON string by parseJsonString or rebuilt from a Parcel through CREATOR.
 */
package com.nd.pbl.pblcomponent.home.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生活版重复奖励信息类
 */
public class StarLifeDuplicateRewardInfo implements Parcelable {
    @JsonProperty("cmp_url")
    private String mstrCmpUrl = "";

    @JsonProperty("text")
    private String mstrContent = "";

    @JsonProperty("sysName")
    private String mstrSysName = "";


    /**
     * Reads fields in the order writeToParcel writes them, URL then content; changing one side
     * without the other misaligns the parcel.
     */
    private StarLifeDuplicateRewardInfo(Parcel in) {
        mstrCmpUrl = in.readString();
        mstrContent = in.readString();
    }

    public StarLifeDuplicateRewardInfo() {

    }

    /**
     * Returns null for a null or empty string. Keys absent from the JSON become empty strings via
     * optString, and malformed JSON is only logged, returning an instance with its default empty
     * fields. Example: {"text":"hi"} gives content hi with an empty URL and system name.
     */
    public static StarLifeDuplicateRewardInfo parseJsonString(String strJson) {
        if (TextUtils.isEmpty(strJson)) {
            return null;
        }


        StarLifeDuplicateRewardInfo retInfo = new StarLifeDuplicateRewardInfo();
        try {
            JSONObject jsonRoot = new JSONObject(strJson);
            retInfo.setCmpUrl(jsonRoot.optString("cmp_url"));
            retInfo.setContent(jsonRoot.optString("text"));
            retInfo.setSysName(jsonRoot.optString("sysName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retInfo;
    }

    public static final Creator<StarLifeDuplicateRewardInfo> CREATOR = new Creator<StarLifeDuplicateRewardInfo>() {
        @Override
        public StarLifeDuplicateRewardInfo createFromParcel(Parcel in) {
            return new StarLifeDuplicateRewardInfo(in);
        }

        @Override
        public StarLifeDuplicateRewardInfo[] newArray(int size) {
            return new StarLifeDuplicateRewardInfo[size];
        }
    };

    public String getCmpUrl() {
        return mstrCmpUrl;
    }

    public void setCmpUrl(String strVal) {
        this.mstrCmpUrl = strVal;
    }

    public String getContent() {
        return mstrContent;
    }

    public void setContent(String strVal) {
        this.mstrContent = strVal;
    }

    public String getSysName() {
        return mstrSysName;
    }

    public void setSysName(String mstrSysName) {
        this.mstrSysName = mstrSysName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mstrCmpUrl);
        dest.writeString(mstrContent);
    }


    /**
     * Overwrites URL and content with fixed sample values; the system name is left unchanged.
     */
    public void generateDebugInfo() {
        mstrCmpUrl = "cmp://com.nd.pbl.pblcomponent/reward";
        mstrContent = "您的新手任务已完成，去领取奖励吧您的新手任务已完成，去领取奖励吧！";
    }
}
