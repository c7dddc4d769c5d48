/*
 * Holds one page of SportPersonItem rows plus paging figures, filled by fastjson. The object sits
 * under the "Items" key of SportDetailData and keeps its rows under "Rows". Counts and flags are
 * stored exactly as received, and no method derives one from another.
 */
package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class SportPersonsPerformance {
    /**
     * Int paging values default to 0 when absent, so a PageIndex of 0 may mean either a missing
     * key or a zero-based first page. This class does not fix which base is used.
     */
    private int PageIndex;

    private int PageSize;

    private int TotalCount;

    private int TotalPageCount;

    private boolean HasNextPage;

    private boolean HasPreviousPage;

    /**
     * Null when "Rows" is missing. The getter returns the stored list itself, so changing that
     * list changes this object.
     */
    private ArrayList<SportPersonItem> rows;

    public SportPersonsPerformance() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "PageIndex")
    public int getPageIndex() {
        return PageIndex;
    }

    @JSONField(name = "PageIndex")
    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    @JSONField(name = "PageSize")
    public int getPageSize() {
        return PageSize;
    }

    @JSONField(name = "PageSize")
    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    @JSONField(name = "TotalCount")
    public int getTotalCount() {
        return TotalCount;
    }

    @JSONField(name = "TotalCount")
    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    @JSONField(name = "TotalPageCount")
    public int getTotalPageCount() {
        return TotalPageCount;
    }

    @JSONField(name = "TotalPageCount")
    public void setTotalPageCount(int totalPageCount) {
        TotalPageCount = totalPageCount;
    }

    @JSONField(name = "HasNextPage")
    public boolean isHasNextPage() {
        return HasNextPage;
    }

    @JSONField(name = "HasNextPage")
    public void setHasNextPage(boolean hasNextPage) {
        HasNextPage = hasNextPage;
    }

    @JSONField(name = "HasPreviousPage")
    public boolean isHasPreviousPage() {
        return HasPreviousPage;
    }

    @JSONField(name = "HasPreviousPage")
    public void setHasPreviousPage(boolean hasPreviousPage) {
        HasPreviousPage = hasPreviousPage;
    }

    @JSONField(name = "Rows")
    public ArrayList<SportPersonItem> getRows() {
        return rows;
    }
    @JSONField(name = "Rows")
    public void setRows(ArrayList<SportPersonItem> rows) {
        this.rows = rows;
    }
}
