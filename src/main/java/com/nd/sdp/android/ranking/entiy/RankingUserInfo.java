/*
 * Holds one user's entry in a ranking, filled by Jackson from the snake_case JSON keys named in
 * its annotations and read back through plain getters and setters. String fields start as empty
 * strings, so a response that omits those keys still yields "" rather than null. The reward icon
 * map has no default and stays null when "reward_icon_map" is missing, which is why its getter is
 * marked nullable. The style type has no JSON annotation; the ranking list fragment copies it in
 * from the list data's style type before passing the entry to the header view.
 */
package com.nd.sdp.android.ranking.entiy;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RankingUserInfo {
    @JsonProperty("uid")
    private String uid = "" ;
    @JsonProperty("user_icon")
    private String userIcon = "";
    @JsonProperty("is_reward")
    private boolean isReward;
    @JsonProperty("is_float")
    private boolean isFloat;
    @JsonProperty("is_rank")
    private boolean isRank;
    @JsonProperty("float_rank")
    private int floatRank;
    @JsonProperty("reward_icon_map")
    private RankingRewardIconMap rewardIconMap;
    @JsonProperty("reward_status")
    private int rewardStatus;
    @JsonProperty("rank")
    private String rank = "";
    @JsonProperty("rank_color")
    private String rankColor = "";
    @JsonProperty("rank_icon")
    private String rankIcon = "";
    @JsonProperty("desc")
    private String desc = "";
    @JsonProperty("title")
    private String title ="";

    /**
     * Not bound to a JSON key; set through setStyleType from the list response's style type before
     * the header view renders this entry.
     */
    private int miStyleType;


    public String getUid() {
        return this.uid;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public boolean isReward() {
        return isReward;
    }

    public void setReward(boolean reward) {
        isReward = reward;
    }

    public boolean isFloat() {
        return isFloat;
    }

    public void setFloat(boolean aFloat) {
        isFloat = aFloat;
    }

    public int getFloatRank() {
        return floatRank;
    }

    public boolean isRank() {
        return isRank;
    }

    public void setIsRank(boolean rank) {
        isRank = rank;
    }

    public void setFloatRank(int floatRank) {
        this.floatRank = floatRank;
    }

    /**
     * Null when the JSON had no "reward_icon_map", because the field has no default value.
     */
    @Nullable
    public RankingRewardIconMap getRewardIconMap() {
        return rewardIconMap;
    }

    public void setRewardIconMap(RankingRewardIconMap rewardIconMap) {
        this.rewardIconMap = rewardIconMap;
    }

    public int getRewardStatus() {
        return rewardStatus;
    }

    public void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getRankColor() {
        return rankColor;
    }

    public void setRankColor(String rankColor) {
        this.rankColor = rankColor;
    }

    public String getRankIcon() {
        return rankIcon;
    }

    public void setRankIcon(String rankIcon) {
        this.rankIcon = rankIcon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }




    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns 0 until setStyleType is called.
     */
    public int getStyleType() {
        return miStyleType;

    }

    public void setStyleType(int iStyleType) {
        this.miStyleType = iStyleType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
