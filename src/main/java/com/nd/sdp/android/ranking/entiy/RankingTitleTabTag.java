/*
 * Holds one tag under a tab: name, code, help config, show-my-rank flag, gender, reward code and
 * business id, style type, isolation providers, cycle and time offset, plus a current flag set at
 * runtime. Jackson fills the annotated fields. The Parcel form carries only name, code, help
 * config, style type, show-my-rank and current, so after a Parcel round trip the other fields hold
 * their initial values: rank_gender reads -1, cycle reads "", and time_offset reads null.
 */
package com.nd.sdp.android.ranking.entiy;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 排行榜tab下第三层级封装信息
 */
public class RankingTitleTabTag implements Parcelable, Serializable {
    /**
     * Has no JSON key; it is set through setIsCurrent and is kept across a Parcel round trip.
     */
    private boolean mbCurrent;

    @JsonProperty("tag_name")
    private String mstrTagName="";

    @JsonProperty("tag_code")
    private String mstrTagCode="";

    @JsonProperty("help_config")
    private RankingHelpConfig mHelpConfig;

    @JsonProperty("show_myrank")
    private boolean mbShowMyRank;

    // 使用的gender
    @JsonProperty("rank_gender")
    private int rank_gender=-1;

    // 领取code
    @JsonProperty("reward_code")
    private String reword_code="";

    @JsonProperty("reward_business_id")
    private String reword_business_id="";
    @JsonProperty("style_type")
    private int miStyleType=0;
    /**
     * 需要隔离的第三方
     */
    @JsonProperty("isolation_field_providers")
    private String[] isolation_field_providers;
    @JsonProperty("cycle")
    private String cycle="";
    /**
     * 时区
     */
    @JsonProperty("time_offset")
    private String time_offset=null;

    public void setIsCurrent(boolean bCurrent) {
        this.mbCurrent = bCurrent;
    }

    public boolean getIsCurrent() {
        return mbCurrent;
    }

    public String getTagName() {
        return mstrTagName;
    }

    public String getTagCode() {
        return mstrTagCode;
    }

    @Nullable
    public RankingHelpConfig getHelpConfig() {
        return mHelpConfig;
    }

    /**
     * 获取动画展示类型
     */
    public int getStyleType() {
        return miStyleType;
    }
    public String getCycle(){
        return cycle;
    }

    /**
     * Reads in exactly the order writeToParcel writes; the two flags come back from ints, and any
     * nonzero value means true.
     */
    private RankingTitleTabTag(Parcel in) {
        mstrTagName = in.readString();
        mstrTagCode = in.readString();
        // Passes RankingHelpConfig's class loader so its CREATOR can be found; a null config
        // written by writeParcelable reads back as null.
        mHelpConfig = in.readParcelable(RankingHelpConfig.class.getClassLoader());
        miStyleType = in.readInt();
        int iShowRank = in.readInt();
        this.mbShowMyRank = iShowRank!=0;
        int iCurrent = in.readInt();
        this.mbCurrent = iCurrent!=0;
    }

    /**
     * Public no-argument constructor; without it only the private Parcel constructor would exist,
     * and Jackson could not create instances.
     */
    public RankingTitleTabTag(){

    }

    public static final Creator<RankingTitleTabTag> CREATOR = new Creator<RankingTitleTabTag>() {
        @Override
        public RankingTitleTabTag createFromParcel(Parcel in) {
            return new RankingTitleTabTag(in);
        }

        @Override
        public RankingTitleTabTag[] newArray(int size) {
            return new RankingTitleTabTag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mstrTagName);
        dest.writeString(mstrTagCode);
        dest.writeParcelable(mHelpConfig, flags);
        dest.writeInt(miStyleType);
        // Writes the booleans as 1 or 0 ints, in the order the Parcel constructor reads them back.
        dest.writeInt(mbShowMyRank?1:0);
        dest.writeInt(mbCurrent?1:0);
    }

    public boolean isMbShowMyRank() {
        return mbShowMyRank;
    }


    public int getRank_gender() {
        return rank_gender;
    }

    public String getRewardCode(){
        return reword_code;
    }

    public String[] getIsolation_field_providers() {
        return isolation_field_providers;
    }

    public String getTime_offset() {
        return time_offset;
    }

    public String getRewordBusinessId() {
        return reword_business_id;
    }
}
