/*
 * Single-fragment activity that hosts ElpayResultFragment; start launches it and passes the order
 * id in the intent.
 */
package com.nd.hy.android.elearning.paycomponent.view.orderlistnew;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.nd.hy.android.elearning.paycomponent.view.base.BaseSingleFragmentActivity;

public class ElpayResultActivity extends BaseSingleFragmentActivity {
    @Override
    protected Fragment onCreateFragment() {
        return ElpayResultFragment.newInstance();
    }


    /**
     * The order id is stored under "key_order_id", which the hosted fragment would need to read.
     */
    public static void start(Context context, String OrderId) {
        Intent starter = new Intent(context, ElpayResultActivity.class);
        starter.putExtra("key_order_id",OrderId);
        context.startActivity(starter);
    }
}
