package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nd.android.store.view.fragment.ChangeFragment;
import com.nd.android.store.view.fragment.RefundFragment;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.app.factory.tbdx.R;

/**
 * An after-sale request on a goods of an order (written from its callers): a refund or an
 * exchange, each its fragment under a tab.
 */
public class ChangingOrRefundingActivity extends NewStoreBaseActivity {

    private Fragment mRefund;
    private Fragment mChange;
    private FrameLayout mContainer;

    public static void skiptoChangingOrRefundingActivity(Activity activity, String orderId, OrderGoodsInfo goodsInfo) {
        Intent intent = new Intent(activity, ChangingOrRefundingActivity.class);
        intent.putExtra("ORDER_ID", orderId);
        intent.putExtra("order_good", goodsInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String orderId = getIntent().getStringExtra("ORDER_ID");
        OrderGoodsInfo goodsInfo = (OrderGoodsInfo) getIntent().getSerializableExtra("order_good");
        mRefund = RefundFragment.getInstance(orderId, goodsInfo);
        mChange = ChangeFragment.getInstance(orderId, goodsInfo);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabs = new TabLayout(this);
        tabs.addTab(tabs.newTab().setText(R.string.store_refund_tag));
        tabs.addTab(tabs.newTab().setText(R.string.store_request_exchange_goods));
        root.addView(tabs);
        mContainer = new FrameLayout(this);
        mContainer.setId(View.generateViewId());
        root.addView(mContainer);
        setContentView(root);
        show(mRefund);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                show(tab.getPosition() == 0 ? mRefund : mChange);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(mContainer.getId(), fragment).commitAllowingStateLoss();
    }
}
