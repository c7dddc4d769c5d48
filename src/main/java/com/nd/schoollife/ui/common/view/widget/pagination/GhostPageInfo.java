/*
 * Paging parameters that carry a ghostV value alongside a page number and the page size field
 * inherited from PageInfo; the ghost adapter compares ghostV between responses to choose between
 * replacing and appending rows.
 */
package com.nd.schoollife.ui.common.view.widget.pagination;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 用于分页参数，时间戳代替页数。 动态发现切换页签的分页控制基础类
 *
 */
public class GhostPageInfo extends PageInfo {

    /**
     * -1 until set; constructors that do not take ghostV keep it.
     */
    private long ghostV = -1;
    /**
     * Page numbering starts at 1.
     */
    private int page = 1;

    // 默认构造
    public GhostPageInfo(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /** 初始化
     *
     * @param size 每页多少个数据
     */
    public GhostPageInfo(int size) {
        this.size = size;
    }

    /**
     * 初始化
     * @param ghostV 时间
     */
    public GhostPageInfo(long ghostV) {
        this.ghostV = ghostV;
    }

    /**
     * 初始化
     * @param ghostV 时间
     * @param page 页数
     * @param size 每页多少个数据
     */
    public GhostPageInfo(long ghostV, int page, int size) {
        this.ghostV = ghostV;
        this.page = page;
        this.size = size;
    }

    public long getGhostV() {
        return ghostV;
    }

    public void setGhostV(long ghostV) {
        this.ghostV = ghostV;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Returns the following page number without changing page.
     */
    public int nextPage() {
        return this.page + 1;
    }
}
