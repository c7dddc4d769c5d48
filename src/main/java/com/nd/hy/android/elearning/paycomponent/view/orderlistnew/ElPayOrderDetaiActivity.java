/*
 * Hosts the order detail screen. start puts the order id into the intent under "key_order_id", the
 * key on which ElPayOrderDetailFragment's orderId field is annotated for restore.
 */
package com.nd.hy.android.elearning.paycomponent.view.orderlistnew;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.nd.hy.android.elearning.paycomponent.view.base.BaseSingleFragmentActivity;
import com.nd.sdp.imapp.fix.Hack;

public class ElPayOrderDetaiActivity extends BaseSingleFragmentActivity {
    public ElPayOrderDetaiActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected Fragment onCreateFragment() {
        return ElPayOrderDetailFragment.newInstance();
    }

    public static void start(Context context, String OrderId) {
        Intent intent = new Intent(context, ElPayOrderDetaiActivity.class);
        // This key must stay equal to the @Restore key on ElPayOrderDetailFragment.orderId.
        intent.putExtra("key_order_id", OrderId);
        context.startActivity(intent);
    }

}
