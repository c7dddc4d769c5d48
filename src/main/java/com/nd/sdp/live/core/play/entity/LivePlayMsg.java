/*
 * A plain mutable holder for the values of a live play message: the host's id and name, a numeric
 * object id, a live flag, a conversation id and a reward type. It has no JSON annotations and no
 * Parcel support, so callers fill it through the setters and read it back through the getters.
 */
package com.nd.sdp.live.core.play.entity;

import com.nd.sdp.imapp.fix.Hack;

public class LivePlayMsg {
    private String zhuboId;
    private String zhuboName;
    /**
     * A primitive long, so it reads 0 until setObjectId is called.
     */
    private long objectId;
    /**
     * A primitive boolean that starts false; its accessors follow the boolean bean form isLive and
     * setLive.
     */
    private boolean isLive;
    private String convid;
    private String rewardType;

    public LivePlayMsg() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getZhuboId() {
        return this.zhuboId;
    }

    public void setZhuboId(String zhuboId) {
        this.zhuboId = zhuboId;
    }

    public String getZhuboName() {
        return this.zhuboName;
    }

    public void setZhuboName(String zhuboName) {
        this.zhuboName = zhuboName;
    }

    public long getObjectId() {
        return this.objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public boolean isLive() {
        return this.isLive;
    }

    public void setLive(boolean live) {
        this.isLive = live;
    }

    public String getConvid() {
        return this.convid;
    }

    public void setConvid(String convid) {
        this.convid = convid;
    }

    public String getRewardType() {
        return this.rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }
}
