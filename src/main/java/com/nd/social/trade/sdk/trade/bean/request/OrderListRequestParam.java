package com.nd.social.trade.sdk.trade.bean.request;

/**
 * The query of the user's order list: the page (offset, limit), a filter and an order.
 */
public class OrderListRequestParam {
    private int offset;
    private int limit;
    private String filter;
    private String order;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
