package com.nd.sdp.star.wallet.module.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.wallet.module.entity.EmoneyBalanceItem;
import com.nd.sdp.star.wallet.module.event.ChargeEvent;
import com.nd.sdp.star.wallet.module.event.WithdrawEvent;
import com.nd.sdp.star.wallet.utils.WalletConstants;

/**
 * A coin on the wallet's main page: its name and balance, and its charge and withdraw buttons
 * (each shown when the coin allows it), which the main page hears through the event bus.
 */
public class WalletConfigableCoinItemView extends LinearLayout {
    private final TextView mName;
    private final TextView mBalance;
    private final Button mbtnCharge;
    private final Button mbtnWithdraw;
    private EmoneyBalanceItem mItem;

    public WalletConfigableCoinItemView(Context context, int itemWidth) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        mName = new TextView(context);
        mBalance = new TextView(context);
        mBalance.setTextSize(24);
        addView(mName);
        addView(mBalance);
        LinearLayout buttons = new LinearLayout(context);
        mbtnCharge = new Button(context);
        mbtnCharge.setText(R.string.module_wallet_charge);
        mbtnWithdraw = new Button(context);
        mbtnWithdraw.setText(R.string.module_wallet_withdraw);
        buttons.addView(mbtnCharge);
        buttons.addView(mbtnWithdraw);
        addView(buttons);
        mbtnCharge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.postEvent(WalletConstants.WALLET_EVENT_CHARGE, new ChargeEvent(mItem));
            }
        });
        mbtnWithdraw.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.postEvent(WalletConstants.WALLET_EVENT_WIDTHDRAW, new WithdrawEvent(mItem));
            }
        });
    }

    /** Shows the coin at that place of the list; withdrawing shows only where it is allowed. */
    public void setData(int position, EmoneyBalanceItem item, boolean showWithdraw) {
        mItem = item;
        mName.setText(item.getName());
        mBalance.setText(item.getPrefix() + item.getBalance() + item.getUnit());
        mbtnCharge.setVisibility(item.getIsChargeAble() ? VISIBLE : GONE);
        mbtnWithdraw.setVisibility(item.getIsWithdrawAble() && showWithdraw ? VISIBLE : GONE);
    }

    public Button getMbtnWithdraw() {
        return mbtnWithdraw;
    }
}
