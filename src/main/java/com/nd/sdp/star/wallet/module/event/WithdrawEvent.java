package com.nd.sdp.star.wallet.module.event;

import com.nd.sdp.star.wallet.module.entity.EmoneyBalanceItem;

/**
 * The withdraw button of a coin on the wallet's main page was pressed (WalletConstants.WALLET_EVENT_WIDTHDRAW).
 */
public class WithdrawEvent {
    private final EmoneyBalanceItem mItem;

    public WithdrawEvent(EmoneyBalanceItem item) {
        mItem = item;
    }

    /** The coin. */
    public EmoneyBalanceItem getItem() {
        return mItem;
    }
}
