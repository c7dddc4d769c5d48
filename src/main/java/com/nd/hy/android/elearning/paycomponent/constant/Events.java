/*
 * Names the string keys the pay component's views use on its event bus. These carry price, VIP
 * status, SKU id, remaining count, enroll status, loading-dialog and refresh signals, and order
 * cancel, delete and repay notices.
 */
package com.nd.hy.android.elearning.paycomponent.constant;

public interface Events {
    String EL_PAYCT_EVENT_NO_JOIN_VIP_PROMOTION = "el_event_no_join_vip_promotion";//用户因为没加入VIP活动，专享价为0
    String EVENT_ON_GOODS_CHECKED_CHANGE = "event_on_goods_checked_change"; //Checkbox 实时改变状态

    String EL_PAYCT_EVENT_SEND_PRICE = "el_event_send_price"; //发送价格eventBus
    String EL_PAYCT_EVENT_SEND_VIP_STATUS = "el_event_send_vip_status"; //发送VIP状态和price

    String EL_PAYCT_EVENT_SEND_SKU_ID = "el_event_send_sku_id";        //发送skuid
    String EL_PAYCT_EVENT_SEND_REMAINCOUNT = "el_event_send_remain_count";        //发送remain_count

    String EL_PAYCT_EVENT_GET_ENROLL_STATUS = "el_event_get_enroll_status";     //获取报名状态

    String EL_PAYCT_EVENT_HIDE_LOADING_DIALOG = "el_event_hide_loading_dialog";     //隐藏弹出框

    String EL_PAYCT_EVENT_REFRESH_VIEW = "el_event_refresh_view";     //刷新view

    String EL_PAYCT_EVENT_ORDER_CANCEL = "el_payct_event_order_cancel";     //订单取消
    String EL_PAYCT_EVENT_ORDER_DEL = "el_payct_event_order_del";     //订单删除
    /**
     * These two repay keys share one comment but hold different strings, so subscribers of one
     * never receive posts of the other.
     */
    String EL_PAYCT_EVENT_ORDER_SCUESS = "el_payct_event_order_scuess";     //订单重新支付
    String EL_PAYCT_EVENT_ORDER_SCUESS2 = "el_payct_event_order_scuess2";     //订单重新支付
}
