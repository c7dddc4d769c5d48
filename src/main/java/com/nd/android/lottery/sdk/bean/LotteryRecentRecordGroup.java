package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * A prize's recent draws in a turn: the prize, its category and rank, how many were drawn and
 * the latest draws. Groups sort by rank.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LotteryRecentRecordGroup implements Serializable, Comparable<LotteryRecentRecordGroup> {
    private int rank;
    private long cate_id;
    private long prize_id;
    private String prize_name;
    private String imgfile_id;
    private int count;
    private List<LotteryRecordSimple> recent_logs;

    public int getRank() {
        return rank;
    }

    public long getCate_id() {
        return cate_id;
    }

    public long getPrize_id() {
        return prize_id;
    }

    public String getPrize_name() {
        return prize_name;
    }

    public String getImgfile_id() {
        return imgfile_id;
    }

    public int getCount() {
        return count;
    }

    public List<LotteryRecordSimple> getRecent_logs() {
        return recent_logs;
    }

    @Override
    public int compareTo(LotteryRecentRecordGroup other) {
        return Integer.compare(rank, other.rank);
    }
}
