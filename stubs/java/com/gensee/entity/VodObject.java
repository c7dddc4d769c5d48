package com.gensee.entity;

/**
 * Stand-in for the Gensee live and recorded-class SDK (its rooms, players and document views;
 * served by no registry): a recording's details.
 */
public class VodObject {
    private final String vodId;
    private final long startTime;
    private final long endTime;

    public VodObject(String vodId, long startTime, long endTime) {
        this.vodId = vodId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getVodId() {
        return vodId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getDuration() {
        return endTime - startTime;
    }

    /** The recording is kept on the site, not on the device. */
    public long getStorage() {
        return 0;
    }
}
