/*
 * Lists the delivery progress codes an order can report: 0 for not yet delivered, 1 for delivered,
 * and 2 for signed for by the receiver.
 */
package com.nd.social.trade.sdk.trade.constant;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 配送情况
 *
 */
public class DeliveryStatus {

    /**
     * 还未配送
     */
    public static int STATUS_NOT_DELIVERY_GOOD = 0;

    /**
     * 已经配送到达
     */
    public static int STATUS_ALREADY_DELIVERY = 1;
    /**
     * 已经签收
     */
    public static int STATUS_ALREADY_SIGNED = 2;

    public DeliveryStatus() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
