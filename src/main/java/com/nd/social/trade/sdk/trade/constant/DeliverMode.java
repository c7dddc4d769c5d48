/*
 * Holds the two integer codes for whether an order needs delivery: 0 means no delivery and 1 means
 * delivery is required.
 */
package com.nd.social.trade.sdk.trade.constant;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 配送方式
 *
 */
public class DeliverMode {

    /**
     * 不需要配送
     */
    public static final int MODE_NO_DELIVER                = 0;
    /**
     * 需求配送
     */
    public static final int MODE_NEED_DELIVER              = 1;

    public DeliverMode() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
