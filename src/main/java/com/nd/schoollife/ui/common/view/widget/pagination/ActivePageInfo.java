/*
 * Paging state for time-ordered data. Besides the inherited size, the item count asked for per
 * request, it keeps the largest and smallest active values seen, which the adapter uses instead of
 * page numbers to fetch newer or older items.
 */
package com.nd.schoollife.ui.common.view.widget.pagination;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Active 类时间性很强对象。没有固定非延续性。针对这样的可以使用MAX,MIN进行翻页 size此时表示一次请求的长度
 */
public class ActivePageInfo extends PageInfo {
    /**
     * -1 means not set yet; the adapter replaces a negative max with the first positive one it
     * receives.
     */
    private long maxActive = -1L;
    private long minActive = -1L;

    public ActivePageInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ActivePageInfo(int size) {
        this.size = size;
    }

    public ActivePageInfo(long max, long min) {
        this.maxActive = max;
        this.minActive = min;

    }

    public ActivePageInfo(long max, long min, int size) {
        this.maxActive = max;
        this.minActive = min;
        this.size = size;

    }

    public long getMaxActive() {
        return maxActive;
    }

    public void setMaxActive(long maxActive) {
        this.maxActive = maxActive;
    }

    public long getMinActive() {
        return minActive;
    }

    public void setMinActive(long minActive) {
        this.minActive = minActive;
    }
}
