/*
 * Holds one page of SportItem entries together with paging figures, all filled by fastjson from
 * capitalized keys. The list comes from key "Items" and is itself nested under the "Items" key of
 * SportData. The counts and flags are stored exactly as received, and none is computed or
 * cross-checked here.
 */
package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class SportItems {

    /**
     * Null if the page has no "Items" key, so callers iterating it must check for null first.
     */
    private ArrayList<SportItem> sportItems;

    private int PageIndex;

    private int PageSize;

    private int TotalCount;

    /**
     * Nothing here derives TotalPageCount from TotalCount and PageSize. For example, 45 entries at
     * 20 per page give 3 pages only if the JSON itself says 3.
     */
    private int TotalPageCount;

    private boolean HasNextPage;

    private boolean HasPreviousPage;

    public SportItems() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "Items")
    public ArrayList<SportItem> getSportItems() {
        return sportItems;
    }

    @JSONField(name = "Items")
    public void setSportItems(ArrayList<SportItem> sportItems) {
        this.sportItems = sportItems;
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

    /**
     * Fastjson reads boolean properties through is-prefixed getters. Both flags default to false
     * when missing, so an absent HasNextPage reads as having no next page.
     */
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
}
