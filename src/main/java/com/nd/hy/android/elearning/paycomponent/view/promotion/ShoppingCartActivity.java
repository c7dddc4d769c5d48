/*
 * Hosts ShoppingCartFragment in the single-fragment base activity, and a static helper starts it
 * with a "skuId" string extra.
 */
package com.nd.hy.android.elearning.paycomponent.view.promotion;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.elearning.paycomponent.view.base.BaseSingleFragmentActivity;
import com.nd.sdp.imapp.fix.Hack;

public class ShoppingCartActivity extends BaseSingleFragmentActivity<ShoppingCartFragment> {
    public ShoppingCartActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected ShoppingCartFragment onCreateFragment() {
        return ShoppingCartFragment.newInstance();
    }


    /**
     * A null context starts nothing; skuId is stored under the "skuId" key even when it is null.
     */
    public static void startActivity(Context context, String skuId) {
        if (context != null) {
            Intent intent = new Intent(context, ShoppingCartActivity.class);
            intent.putExtra("skuId", skuId);
            context.startActivity(intent);
        }
    }
}
