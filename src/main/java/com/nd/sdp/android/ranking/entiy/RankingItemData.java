/*
 * Holds one row of a ranking list: rank and position as text, user identity, honors, score info,
 * decoration icons and an optional advertising card. Jackson fills the annotated fields. Style
 * type, description, click targets and the isRank field have no @JsonProperty and change only
 * through their setters. setAdaptRank and setAdaptPosition turn numeric text into whole-number
 * text, and isRank reads that text to spot the top three.
 */
package com.nd.sdp.android.ranking.entiy;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.accountclient.UCManager;

public class RankingItemData{

    @JsonProperty("rank")
    private String rank="";
    /**
     * Text position; setAdaptPosition normalizes it the same way setAdaptRank does for rank.
     */
    @JsonProperty("position")
    private String position="";
    @JsonProperty("rank_desc")
    private String rankDesc="";
    @JsonProperty("level")
    private String level="";
    @JsonProperty("uid")
    private String uid="";
    @JsonProperty("nick_name")
    private String nickName="";
    @JsonProperty("user_icon")
    private String userIcon="";
    @JsonProperty("group_name")
    private String groupName="";

    /**
     * 荣誉数组
     */
    @JsonProperty("honors")
    private RankingHonors[] rankingHonorses;

    /**
     * 类型
     */
    @JsonProperty("score_type")
    private int scoreType;

    @JsonProperty("score_icon")
    private String scoreIcon="";

    /**
     * 动画效果展示类型
     */
    private int miStyleType;

    /**
     * 列表item数据的描述
     */
    private String description;

    /**
     * Stays 0 when row_type is absent.
     */
    @JsonProperty("row_type")
    private int miRowType;

    /**
     * Null when ad_rank is absent; getAdData returns it unchecked.
     */
    @JsonProperty("ad_rank")
    private RankingADItemData mRankADItemData;

    @JsonProperty("deco_icons")
    private String[] decoIconses;
    private boolean isRank;
    private RankingClickCmp mClickCmp;

    @Nullable
    public RankingClickCmp getClickCmp() {
        return mClickCmp;
    }

    public void setClickCmp(RankingClickCmp clickCmp) {
        mClickCmp = clickCmp;
    }

    /**
     * Compares the current rank text with "1", "2" and "3", so a raw "1.0" from JSON gives false
     * until setAdaptRank turns it into "1". The rank must be non-null here.
     */
    public boolean isRank(){
        String rank = getRank();
        return rank.equals("1")||rank.equals("2")||rank.equals("3");
    }

    /**
     * 获取排行位置
     */
    public String getPosition() {
        return position;
    }

    public void setAdaptPosition(String position) {
        // Parses as a float, then casts to int, which drops the fraction toward zero: "3.7" gives
        // "3", "-2.5" gives "-2", and a value past the int range such as "9999999999" gives
        // "2147483647". Text like "abc" prints the stack trace and sets "0". A null argument
        // throws NullPointerException, which this catch does not cover.
        try {
            float fRank = Float.parseFloat(position);
            this.position = String.valueOf((int) fRank);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            this.position = "0";
        }
    }

    /**
     * 数据类型
     *
     * @return 数据类型
     */
    public int getRowType() {
        return miRowType;
    }

    /**
     * 获取排行榜列表的排名,如1,2,3,..
     */
    public String getRank() {
        return rank;
    }

    /**
     * 获取装饰图标数组
     */
    @Nullable
    public String[] getDecoIcons() {
        return decoIconses;
    }

    /**
     * 适配数值型排名值成字符串
     */
    public void setAdaptRank(String rank) {
        // Same conversion as setAdaptPosition: "2.0" parses to 2.0f and is stored as "2", which
        // lets isRank match it; unparsable text stores "0", and a null argument is not caught.
        try {
            float fRank = Float.parseFloat(rank);
            this.rank = String.valueOf((int) fRank);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            this.rank = "0";
        }
    }

    /**
     * 获取排名描述
     */
    public String getRankDesc() {
        return rankDesc;
    }

    /**
     * 返回等级
     */
    public String getLevel() {
        return level;
    }

    /**
     * 返回用户uid
     */
    public String getUid() {
        return uid;
    }

    /**
     * 返回用户昵称
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * 返回用户头像url,为空时按uid获取
     */
    public String getUserIcon() {
        // Only a non-null, blank icon triggers the lookup, and a null icon is returned as null.
        // The uid must be decimal text, or Long.parseLong throws NumberFormatException. The result
        // of UCManager.getAvatarWithUid is written back into the field, so later calls skip the
        // lookup unless that result is blank too.
        if(userIcon!=null&&userIcon.trim().isEmpty()){
            UCManager um = UCManager.getInstance();
            userIcon = um.getAvatarWithUid(Long.parseLong(uid),null,0);
        }
        return userIcon;
    }

    /**
     * 获取动画展示类型
     */
    public int getStyleType() {
        return miStyleType;
    }

    /**
     * 设置动画展示类型的值
     */
    public void setStyleType(int iStyleType) {
        this.miStyleType = iStyleType;
    }

    /**
     * 返回附加的描述
     */
    public String getDescription() {
        return description;
    }


    /**
     * 返回排行榜荣誉数组
     */
    @Nullable
    public RankingHonors[] getRankingHonorses() {
        return rankingHonorses;
    }

    /**
     * 返回积分数据类型标识
     */
    public int getScoreType() {
        return scoreType;
    }

    /**
     * 返回排行榜 荣誉 积分数据类型的 图片地址
     */
    public String getScoreIcon() {
        return scoreIcon;
    }

    public RankingADItemData getAdData(){
        return mRankADItemData;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setIsRank(boolean isRank){
        this.isRank = isRank;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setMiRowType(int miRowType) {
        this.miRowType = miRowType;
    }

    public void setRankDesc(String rankDesc) {
        this.rankDesc = rankDesc;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setRankingHonorses(RankingHonors[] rankingHonorses) {
        this.rankingHonorses = rankingHonorses;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }

    public void setScoreIcon(String scoreIcon) {
        this.scoreIcon = scoreIcon;
    }

    public void setDecoIconses(String[] decoIconses) {
        this.decoIconses = decoIconses;
    }
}
