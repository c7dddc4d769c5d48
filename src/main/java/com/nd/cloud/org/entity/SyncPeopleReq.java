/*
 * Wraps one page of people from a paged sync reply: Data carries the page counters and the Rows of
 * OrgPeople for that page. All values come straight from the JSON. None of TotalCount,
 * TotalPageCount, HasNextPage or HasPreviousPage is computed from the others here, so any mismatch
 * between them passes through unchanged.
 */
package com.nd.cloud.org.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class SyncPeopleReq extends AbstractReq {

    private SyncPeople Data;

    public SyncPeopleReq() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "Data")
    public SyncPeople getData() {
        return Data;
    }

    @JSONField(name = "Data")
    public void setData(SyncPeople sync) {
        this.Data = sync;
    }

    /**
     * Paging block for a single page of people. Missing int keys leave 0, missing flags leave
     * false, and a missing Rows key leaves null.
     */
    public static class SyncPeople {
        private int PageIndex;
        private int PageSize;
        private int TotalCount;
        private int TotalPageCount;
        private boolean HasNextPage;
        private boolean HasPreviousPage;
        private List<OrgPeople> Rows;

        public SyncPeople() {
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
            this.PageIndex = pageIndex;
        }

        @JSONField(name = "PageSize")
        public int getPageSize() {
            return PageSize;
        }

        @JSONField(name = "PageSize")
        public void setPageSize(int pageSize) {
            this.PageSize = pageSize;
        }

        @JSONField(name = "TotalCount")
        public int getTotalCount() {
            return TotalCount;
        }

        @JSONField(name = "TotalCount")
        public void setTotalCount(int totalCount) {
            this.TotalCount = totalCount;
        }

        @JSONField(name = "TotalPageCount")
        public int getTotalPageCount() {
            return TotalPageCount;
        }

        @JSONField(name = "TotalPageCount")
        public void setTotalPageCount(int totalPageCount) {
            this.TotalPageCount = totalPageCount;
        }

        /**
         * Annotated with the key HasNextPage so that fastjson uses that exact name for the
         * is-prefixed getter.
         */
        @JSONField(name = "HasNextPage")
        public boolean isHasNextPage() {
            return HasNextPage;
        }

        @JSONField(name = "HasNextPage")
        public void setHasNextPage(boolean hasNextPage) {
            this.HasNextPage = hasNextPage;
        }

        @JSONField(name = "HasPreviousPage")
        public boolean isHasPreviousPage() {
            return HasPreviousPage;
        }

        @JSONField(name = "HasPreviousPage")
        public void setHasPreviousPage(boolean hasPreviousPage) {
            this.HasPreviousPage = hasPreviousPage;
        }

        @JSONField(name = "Rows")
        public List<OrgPeople> getRows() {
            return Rows;
        }

        /**
         * Takes the page's people and stores the list as given, with no copy, so later changes to
         * the caller's list show through getRows.
         */
        @JSONField(name = "Rows")
        public void setRows(List<OrgPeople> peoples) {
            this.Rows = peoples;
        }
    }

}
