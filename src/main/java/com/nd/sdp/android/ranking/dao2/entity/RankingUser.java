/*
 * Immutable snapshot of one user's ranking standing, filled by Gson through the @SerializedName
 * keys or by the constructor, and read back through plain getters with no computation.
 */
package com.nd.sdp.android.ranking.dao2.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 多数据源排行榜
 */
public class RankingUser {
    /**
     * The gap to the previous user and the leader's value are doubles, while exp, the ranking
     * value itself, is kept as a String.
     */
    @SerializedName("difference")
    private final double difference;// 同上一个人的差值
    @SerializedName("first_value")
    private final double firstValue; // 第一的排行值
    @SerializedName("exp")
    private final String exp; // 排行值
    @SerializedName("user_name")
    private final String userName; // 用户昵称
    @SerializedName("num")
    private final int num; // 名次
    /**
     * Declared float, yet the constructor takes an int, so values built in code are whole numbers
     * widened to float; JSON parsing can give it a fraction.
     */
    @SerializedName("percent")
    private final float percent; // 百分比
    @SerializedName("old_num")
    private final int oldNum; // 老名次
    @SerializedName("level")
    private final String level; // 等级
    @SerializedName("my_value")
    private final int myValue;
    /**
     * The city code arrives as one string; no splitting or validation happens here.
     */
    @SerializedName("city_code")
    private final String cityCode;// 城市编码
    @SerializedName("user_id")
    private final String userId;//用户id

    @SerializedName("signature")
    private final String signature;// 个性签名
    @SerializedName("reward_code")
    private final String rewardCode;

    /**
     * Thirteen positional arguments with seven Strings among them, so the order must match the
     * parameter list exactly; no value is checked or defaulted.
     */
    public RankingUser(double difference, double firstValue, String exp, String userName, int num, int percent, int oldNum, String level, int myValue, String cityCode, String userId, String signature, String rewardCode) {
        this.difference = difference;
        this.firstValue = firstValue;
        this.exp = exp;
        this.userName = userName;
        this.num = num;
        this.percent = percent;
        this.oldNum = oldNum;
        this.level = level;
        this.myValue = myValue;
        this.cityCode = cityCode;
        this.userId = userId;
        this.signature = signature;
        this.rewardCode = rewardCode;
    }

    public double getDifference() {
        return difference;
    }

    public double getFirstValue() {
        return firstValue;
    }

    public String getExp() {
        return exp;
    }

    public String getUserName() {
        return userName;
    }

    public int getNum() {
        return num;
    }

    public float getPercent() {
        return percent;
    }

    public int getOldNum() {
        return oldNum;
    }

    public String getLevel() {
        return level;
    }

    public int getMyValue() {
        return myValue;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getSignature() {
        return signature;
    }

    public String getRewardCode() {
        return rewardCode;
    }
}
