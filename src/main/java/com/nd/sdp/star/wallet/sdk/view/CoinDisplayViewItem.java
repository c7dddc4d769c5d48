package com.nd.sdp.star.wallet.sdk.view;

import android.content.Context;
import android.widget.TextView;

import com.nd.sdp.star.wallet.module.entity.EmoneyBalanceItem;

/**
 * One coin's balance in a CoinDisplayView ("name: prefix balance unit").
 */
public class CoinDisplayViewItem extends TextView {
    public CoinDisplayViewItem(Context context) {
        super(context);
    }

    public void updateBalance(EmoneyBalanceItem item) {
        if (item != null) {
            setText(item.getName() + ": " + item.getPrefix() + item.getBalance() + item.getUnit());
        }
    }
}
