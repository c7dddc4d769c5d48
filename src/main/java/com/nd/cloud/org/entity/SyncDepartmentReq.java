/*
 * Wraps one page of departments from a paged sync reply: Data holds the paging counters and the
 * Rows of OrgDepartment for that page. Every value is taken from the JSON as sent. Nothing here
 * derives HasNextPage or TotalPageCount from PageIndex, PageSize or TotalCount, so whether they
 * agree depends on the reply.
 */
package com.nd.cloud.org.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class SyncDepartmentReq extends AbstractReq {

    private SyncDepartment Data;

    public SyncDepartmentReq() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "Data")
    public SyncDepartment getData() {
        return Data;
    }

    @JSONField(name = "Data")
    public void setData(SyncDepartment sync) {
        this.Data = sync;
    }

    /**
     * Paging block for a single page. When their keys are missing, the int fields default to 0,
     * the two flags to false, and Rows to null.
     */
    public static class SyncDepartment {
        private int PageIndex;
        private int PageSize;
        private int TotalCount;
        private int TotalPageCount;
        private boolean HasNextPage;
        private boolean HasPreviousPage;
        private List<OrgDepartment> Rows;

        public SyncDepartment() {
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
         * fastjson maps this is-prefixed getter to the key HasNextPage through its annotation
         * name, not the bean name it would otherwise derive.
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
        public List<OrgDepartment> getRows() {
            return Rows;
        }

        /**
         * Takes the page's departments under the parameter name peoples. The list is stored as
         * given, not copied.
         */
        @JSONField(name = "Rows")
        public void setRows(List<OrgDepartment> peoples) {
            this.Rows = peoples;
        }
    }

}
