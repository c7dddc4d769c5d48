/*
 * Hosts a single ConfirmOrderFragment. start carries the order id in the "key_order_id" extra,
 * which is the same key the fragment's @Restore field names.
 */
package com.nd.hy.android.elearning.paycomponent.view.promotion;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.elearning.paycomponent.view.base.BaseSingleFragmentActivity;
import com.nd.sdp.imapp.fix.Hack;

public class ConfirmOrderActivity extends BaseSingleFragmentActivity<ConfirmOrderFragment>{
    public ConfirmOrderActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected ConfirmOrderFragment onCreateFragment() {
        return ConfirmOrderFragment.newInstance();
    }

    public static void start(Context context, String orderId) {
        // A null context makes the call do nothing, with no error.
        if(context == null){
            return;
        }

        Intent intent = new Intent(context,ConfirmOrderActivity.class);
        intent.putExtra("key_order_id",orderId);
        context.startActivity(intent);
    }

}
