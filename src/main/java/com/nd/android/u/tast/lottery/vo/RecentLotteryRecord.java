package com.nd.android.u.tast.lottery.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A row of the recent winners list: a head row of a rank (with the count of all its winners), or
 * a prize of that rank with its count and its latest winners.
 */
public class RecentLotteryRecord implements Serializable {
    private boolean isHead;
    private long turnId;
    private int rank;
    private int count;
    private long cateId;
    private long prizeId;
    private String prizeName;
    private String prizeDentryId;
    private List<UserLotteryRecord> userLotteryRecordList;

    public RecentLotteryRecord() {
    }

    public RecentLotteryRecord(boolean isHead, long turnId, int rank, int count) {
        this.isHead = isHead;
        this.turnId = turnId;
        this.rank = rank;
        this.count = count;
    }

    public boolean isHead() {
        return isHead;
    }

    public void setIsHead(boolean isHead) {
        this.isHead = isHead;
    }

    public long getTurnId() {
        return turnId;
    }

    public void setTurnId(long turnId) {
        this.turnId = turnId;
    }

    public int getRank() {
        return rank;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getCateId() {
        return cateId;
    }

    public void setCateId(long cateId) {
        this.cateId = cateId;
    }

    public long getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(long prizeId) {
        this.prizeId = prizeId;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getPrizeDentryId() {
        return prizeDentryId;
    }

    public void setPrizeDentryId(String prizeDentryId) {
        this.prizeDentryId = prizeDentryId;
    }

    public List<UserLotteryRecord> getUserLotteryRecordList() {
        return userLotteryRecordList;
    }

    public void setUserLotteryRecordList(List<UserLotteryRecord> userLotteryRecordList) {
        this.userLotteryRecordList = userLotteryRecordList;
    }

    /** A winner of the prize: the record's id, the user and the time of the draw. */
    public static class UserLotteryRecord implements Serializable {
        private final long id;
        private final long uid;
        private final long date;
        private String department;

        public UserLotteryRecord(long id, long uid, long date) {
            this.id = id;
            this.uid = uid;
            this.date = date;
        }

        public long getId() {
            return id;
        }

        public long getUid() {
            return uid;
        }

        public long getDate() {
            return date;
        }

        public String getDepartment() {
            return department;
        }
    }
}
