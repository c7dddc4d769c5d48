package com.nd.android.u.tast.lottery.dataStructure;

/**
 * One winner of a prize, as the prize class record page lists it (LotteryMapper.toUserData).
 */
public class LotUserData {
    private long id;
    private long uid;
    private int rank;
    private long prize_id;
    private String prize_name;
    private String create_dt;
    private int flag;
    private String imageId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getPrize_id() {
        return prize_id;
    }

    public void setPrize_id(long prize_id) {
        this.prize_id = prize_id;
    }

    public void setPrize_name(String prize_name) {
        this.prize_name = prize_name;
    }

    public String getCreate_dt() {
        return create_dt;
    }

    public void setCreate_dt(String create_dt) {
        this.create_dt = create_dt;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
