package com.nd.sdp.star.wallet.module.event;

import com.nd.sdp.star.wallet.module.entity.EmoneyBalanceItem;

/**
 * The charge button of a coin on the wallet's main page was pressed (WalletConstants.WALLET_EVENT_CHARGE).
 */
public class ChargeEvent {
    private final EmoneyBalanceItem mItem;

    public ChargeEvent(EmoneyBalanceItem item) {
        mItem = item;
    }

    /** The coin. */
    public EmoneyBalanceItem getItem() {
        return mItem;
    }
}
