/*
 * Shows the page after a failed payment, with two exits: the toolbar's up arrow closes it, and the
 * my-order button opens the order list.
 */
package com.nd.android.store.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.app.factory.tbdx.R;

public class FoshiOrderPayFailActivity extends NewStoreBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foshi_activity_order_pay_fail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.store_foshi_chaodu_yingling);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_foshi_my_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FoshiOrderPayFailActivity.this, FoShiOrderListActivity.class);
                startActivity(intent);
                // Finishing after starting the list keeps this page off the back stack, so going
                // back from the list does not return to the failure page.
                finish();
            }
        });
    }

}
