/*
 * Immutable record for one entry in a multi-source ranking list, built either by Gson from JSON or
 * by the sixteen-argument constructor. Each field carries a @SerializedName key, and the getters
 * only hand back what was stored; nothing is computed, validated or defaulted here.
 */
package com.nd.sdp.android.ranking.dao2.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 多数据源排行榜
 */
public class RankingItem {
    @SerializedName("old_num")
    private final int oldNum;// 老名次
    @SerializedName("to_uid")
    private final String toUid; // 被排行用户ID
    @SerializedName("to_user_node_name")
    private final String toUserNodeName;//被排行用户所属组织节点名称
    @SerializedName("cycle_field")
    private final String cycleField;// 周期字段
    @SerializedName("rank_md5")
    private final String rankMd5;// 排行标识
    @SerializedName("to_user_name")
    private final String toUserName;//被排行用户昵称
    @SerializedName("to_user_sign")
    private final String toUserSign;//被排行用户个性签名
    @SerializedName("to_user_new")
    private final String toUserNew;//被排行用户标签
    /**
     * The ranking value arrives as text, not a number, so any numeric comparison or arithmetic
     * must parse it first.
     */
    @SerializedName("amount")
    private final String amount;//排行值
    @SerializedName("difference")
    private final List<String> difference;//排行字段
    @SerializedName("primary_key_md5")
    private final String primaryKeyMd5;//唯一标识主键
    /**
     * Current rank, kept as an int beside the older rank in oldNum; both stay 0 when the JSON
     * lacks them.
     */
    @SerializedName("num")
    private final int num; // 名次
    @SerializedName("time")
    private final String time;  // time
    @SerializedName("sort_field1")
    private final String sortField1;  // 返回字段
    @SerializedName("to_user_node_id")
    private final String toUserNodeId;//被排行用户所属组织节点ID
    @SerializedName("list_id")
    private final int listId;//列表ID
    /**
     * 构造函数
     * @param oldNum 老名次
     * @param toUid 被排行用户ID
     * @param toUserNodeName 被排行用户所属组织节点名称
     * @param cycleField 周期字段
     * @param rankMd5 排行标识
     * @param toUserName 被排行用户昵称
     * @param toUserSign 被排行用户个性签名
     * @param toUserNew 被排行用户标签
     * @param amount 排行值
     * @param difference 排行字段
     * @param primaryKeyMd5 唯一标识主键
     * @param num 排名
     * @param time 时间
     * @param sortField1 返回字段
     * @param toUserNodeId 被排行用户所属组织节点ID
     * @param listId 列表ID
     */
    public RankingItem(int oldNum, String toUid, String toUserNodeName, String cycleField, String rankMd5,
                       String toUserName, String toUserSign, String toUserNew,
                       String amount, List<String> difference, String primaryKeyMd5, int num,
                       String time, String sortField1, String toUserNodeId, int listId) {
        // Values are stored exactly as given, with no null checks, and the difference list is kept
        // by reference, so later edits to the caller's list show through this item. Twelve of the
        // sixteen arguments are Strings, so swapping two of them still compiles.
        this.oldNum = oldNum;
        this.toUid = toUid;
        this.toUserNodeName = toUserNodeName;
        this.cycleField = cycleField;
        this.rankMd5 = rankMd5;
        this.toUserName = toUserName;
        this.toUserSign = toUserSign;
        this.toUserNew = toUserNew;
        this.amount = amount;
        this.difference = difference;
        this.primaryKeyMd5 = primaryKeyMd5;
        this.num = num;
        this.time = time;
        this.sortField1 = sortField1;
        this.toUserNodeId = toUserNodeId;
        this.listId = listId;
    }

    public int getOldNum() {
        return oldNum;
    }

    public String getToUid() {
        return toUid;
    }

    public String getToUserNodeName() {
        return toUserNodeName;
    }

    public String getCycleField() {
        return cycleField;
    }

    public String getRankMd5() {
        return rankMd5;
    }

    public String getToUserName() {
        return toUserName;
    }

    public String getToUserSign() {
        return toUserSign;
    }

    public String getToUserNew() {
        return toUserNew;
    }

    public String getAmount() {
        return amount;
    }

    public List<String> getDifference() {
        return difference;
    }

    public String getPrimaryKeyMd5() {
        return primaryKeyMd5;
    }

    public int getNum() {
        return num;
    }

    public String getTime() {
        return time;
    }

    public String getSortField1() {
        return sortField1;
    }

    public String getToUserNodeId() {
        return toUserNodeId;
    }

    public int getListId() {
        return listId;
    }
}
