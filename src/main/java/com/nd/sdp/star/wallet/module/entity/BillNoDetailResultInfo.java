package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** A page of the bill list, with the sums and the filter choices (channels, operate types, order types). */
public class BillNoDetailResultInfo {
    @JsonProperty("msg")
    private String msg;
    @JsonProperty("total")
    private int total;
    @JsonProperty("rows")
    private BIllNoDetailNoRowsItem[] rows;
    @JsonProperty("sum")
    private BillNoDetailSum sum;
    @JsonProperty("channel")
    private BillNoDetailTypeItemBean[] channel;
    @JsonProperty("operate_type")
    private BillNoDetailTypeItemBean[] operateType;
    @JsonProperty("order_type")
    private BillNoDetailTypeItemBean[] orderType;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public BIllNoDetailNoRowsItem[] getRows() {
        return rows;
    }

    public void setRows(BIllNoDetailNoRowsItem[] rows) {
        this.rows = rows;
    }

    public BillNoDetailSum getSum() {
        return sum;
    }

    public void setSum(BillNoDetailSum sum) {
        this.sum = sum;
    }

    public BillNoDetailTypeItemBean[] getChannel() {
        return channel;
    }

    public void setChannel(BillNoDetailTypeItemBean[] channel) {
        this.channel = channel;
    }

    public BillNoDetailTypeItemBean[] getOperate_type() {
        return operateType;
    }

    public void setOperate_type(BillNoDetailTypeItemBean[] operateType) {
        this.operateType = operateType;
    }

    public BillNoDetailTypeItemBean[] getOrder_type() {
        return orderType;
    }

    public void setOrder_type(BillNoDetailTypeItemBean[] orderType) {
        this.orderType = orderType;
    }
}
