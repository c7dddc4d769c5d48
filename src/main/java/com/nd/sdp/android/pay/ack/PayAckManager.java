package com.nd.sdp.android.pay.ack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The orders whose pay side acknowledges the pay result itself (their PaySideUsedAck); the
 * result of any other order goes out as the app factory's event.
 */
public final class PayAckManager {
    private static final PayAckManager INSTANCE = new PayAckManager();

    private final Map<String, PaySideUsedAck> mAcks = new ConcurrentHashMap<>();

    private PayAckManager() {
    }

    public static PayAckManager getInstance() {
        return INSTANCE;
    }

    public boolean isOrderUseAck(String orderId) {
        return orderId != null && mAcks.containsKey(orderId);
    }

    /** The order's pay side acknowledgement, or null. */
    public PaySideUsedAck getPaySideAck(String orderId) {
        return orderId == null ? null : mAcks.get(orderId);
    }
}
