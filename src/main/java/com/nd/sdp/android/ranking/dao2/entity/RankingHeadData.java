/*
 * Plain holder whose single public content string is read and written directly.
 */
package com.nd.sdp.android.ranking.dao2.entity;

/**
 * 多数据源排行榜HeadData
 */
public class RankingHeadData {
    public String content;
}
