/*
 * Hosts the order list screen: onCreateFragment supplies an ElPayOrderFragment, and start launches
 * this activity without any extras.
 */
package com.nd.hy.android.elearning.paycomponent.view.orderlistnew;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.nd.hy.android.elearning.paycomponent.view.base.BaseSingleFragmentActivity;
import com.nd.sdp.imapp.fix.Hack;

public class ElPayOrderActivity extends BaseSingleFragmentActivity {

    public ElPayOrderActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected Fragment onCreateFragment() {
        return ElPayOrderFragment.newInstance();
    }


    /**
     * Calls startActivity on the given context with no intent flags.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ElPayOrderActivity.class);
        context.startActivity(intent);
    }

}
