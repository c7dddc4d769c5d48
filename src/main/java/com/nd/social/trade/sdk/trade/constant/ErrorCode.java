/*
 * Defines the server error code strings, each prefixed with TRADE/, for a delivery record that
 * does not exist and for an incorrect order status.
 */
package com.nd.social.trade.sdk.trade.constant;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 服务端错误码
 *
 */
public class ErrorCode {

    /**
     * 不存在
     */
    public static final String TRADE_DELIVERY_NOT_FOUND            = "TRADE/DELIVERY_NOT_FOUND";

    /**
     * 不正确的状态
     */
    public static final String TRADE_BAD_ORDER_STATUS              = "TRADE/BAD_ORDER_STATUS";

    public ErrorCode() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
