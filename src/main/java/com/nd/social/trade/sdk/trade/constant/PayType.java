/*
 * Defines the payment channel strings for cash, coin, Emoney, and the combined coin-plus-cash
 * channel. The combined channel has its own string, CHANNEL_GUARDCOIN, rather than being built
 * from the others.
 */
package com.nd.social.trade.sdk.trade.constant;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 支付方式
 *
 */
public class PayType {

    /**
     * 现金支付
     */
    public static String PAY_CHANNEL_CASH       = "CHANNEL_CASH";
    /**
     * 彩盾币支付
     */
    public static String PAY_CHANNEL_GOLD       = "CHANNEL_GOLD";
    /**
     * Emoney支付
     */
    public static String PAY_CHANNEL_EMONEY     = "CHANNEL_EMONEY";
    /**
     * 彩盾币+现金支付
     */
    public static String PAY_CHANNEL_GUARD_COIN = "CHANNEL_GUARDCOIN";

    public PayType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
