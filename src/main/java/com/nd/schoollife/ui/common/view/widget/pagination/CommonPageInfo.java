package com.nd.schoollife.ui.common.view.widget.pagination;

/**
 * Paging by page number, counting from 1.
 */
public class CommonPageInfo extends PageInfo {

    private int page = 1;

    public CommonPageInfo(int size) {
        this.size = size;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
