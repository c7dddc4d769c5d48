package com.nd.ele.android.exp.wq.model;

import java.io.Serializable;

/**
 * The index shown and the number of wrong questions loaded.
 */
public class RefreshWqDetailTotalInfo implements Serializable {

    private int index;
    private int total;

    public RefreshWqDetailTotalInfo(int index, int total) {
        this.index = index;
        this.total = total;
    }

    public int getIndex() {
        return index;
    }

    public int getTotal() {
        return total;
    }
}
