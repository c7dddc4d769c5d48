/*
 * Defines the order lifecycle codes: 0 unpaid, 1 paid, 2 goods shipped, 3 goods received and 5
 * cancelled. No constant uses the value 4, so a status of 4 matches none of them.
 */
package com.nd.social.trade.sdk.trade.constant;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 订单状态
 *
 */
public class OrderStatus {

    /**
     * 未支付
     */
    public static final int ORDER_STATUS_NOT_PAY                     = 0;
    /**
     * 已支付
     */
    public static final int ORDER_STATUS_ALREADY_PAY                 = 1;
    /**
     * 已经配送商品
     */
    public static final int ORDER_STATUS_ALREADY_DELIVERY_GOOD       = 2;
    /**
     * 已收到商品
     */
    public static final int ORDER_STATUS_ALREADY_RECEIVE_GOOD        = 3;
    /**
     * 已经取消订单
     */
    public static final int ORDER_STATUS_ALREADY_CANCEL              = 5;

    public OrderStatus() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
