package com.nd.sdp.star.wallet.module.event;

/**
 * The outcome of a top-up paid through a payment channel, posted on the wallet's event bus:
 * status 0 or 1 paid (the server is then asked), 2 cancelled, 3 failed.
 */
public class WalletAliPayEvent {
    private final int mStatus;
    private final int mState;

    public WalletAliPayEvent(int status, int state) {
        mStatus = status;
        mState = state;
    }

    public int getStatus() {
        return mStatus;
    }

    /** The channel's own result code. */
    public int getState() {
        return mState;
    }
}
