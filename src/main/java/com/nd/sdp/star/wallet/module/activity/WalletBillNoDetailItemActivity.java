package com.nd.sdp.star.wallet.module.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.wallet.base.BaseActivity;
import com.nd.sdp.star.wallet.module.adapter.BillNoDetailItemInfoAdapter;
import com.nd.sdp.star.wallet.module.api.WalletApi;
import com.nd.sdp.star.wallet.module.entity.BillNoDetailOrderItem;
import com.nd.sdp.star.wallet.utils.WalletUtils;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;

import java.util.Arrays;
import java.util.Collections;

/**
 * One order of the bill list (trade_order_id): its title, amount and state, and its detail rows.
 */
public class WalletBillNoDetailItemActivity extends BaseActivity {
    private TextView titleView;
    private TextView amountView;
    private TextView statusView;
    private ListView detailList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        amountView = new TextView(this);
        amountView.setTextSize(24);
        statusView = new TextView(this);
        detailList = new ListView(this);
        page.addView(titleView);
        page.addView(amountView);
        page.addView(statusView);
        page.addView(detailList);
        setContentView(page);
        setToolbarTitle(R.string.module_wallet_billno_item_detail);
        setSupportActionBar(toolbar);
        initToolbarNavigation();
        WalletApi.getOrderDetail(getIntent().getStringExtra("trade_order_id"), new WalletPaymentHttpCallback<BillNoDetailOrderItem>() {
            @Override
            public void onHttpSuccess(BillNoDetailOrderItem result) {
                if (result == null || result.getGeneral() == null || isFinishing()) {
                    return;
                }
                titleView.setText(result.getGeneral().getTitle());
                amountView.setText((result.getGeneral().is_income() ? "+" : "-") + result.getGeneral().getAmount()
                        + " " + result.getGeneral().getChannel());
                statusView.setText(result.getGeneral().getStatus_str());
                detailList.setAdapter(new BillNoDetailItemInfoAdapter(WalletBillNoDetailItemActivity.this,
                        result.getDetail_items() == null ? Collections.emptyList() : Arrays.asList(result.getDetail_items()),
                        result.getGeneral().getWithdrawStatus()));
            }

            @Override
            public void onHttpFail(Exception e) {
                WalletUtils.showExceptionMessage(e);
            }
        });
    }
}
