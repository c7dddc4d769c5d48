package com.nd.android.store.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * A paid Buddha order (written from its callers): the order's number, and a way to the orders.
 */
public class FoShiOrderPaySuccessActivity extends NewStoreBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView text = new TextView(this);
        text.setText(getString(R.string.store_pay_success) + " " + getIntent().getStringExtra("order_id"));
        root.addView(text);
        Button orders = new Button(this);
        orders.setText(R.string.store_order_history);
        orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FoShiOrderPaySuccessActivity.this, FoShiOrderListActivity.class));
                finish();
            }
        });
        root.addView(orders);
        setContentView(root);
    }
}
