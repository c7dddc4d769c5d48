package com.nd.android.flower.lift;

/**
 * What the level-up's falling petals look like: how many at most, their pictures and their size
 * (percent).
 */
public class PetalInfo {
    private int maxCount;
    private int[] resIds;
    private int zoom;

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setResIds(int... resIds) {
        this.resIds = resIds;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }
}
