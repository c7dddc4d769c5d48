/*
 * Hosts a single PromotionActFragment for one sales id. start launches the activity with the id as
 * the key_sales_id extra, and onCreateFragment hands the restored salesId to the fragment factory.
 */
package com.nd.hy.android.elearning.paycomponent.view.promotion;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.paycomponent.view.base.BaseSingleFragmentActivity;

public class PromotionActActivity extends BaseSingleFragmentActivity<PromotionActFragment> {

    @Restore("key_sales_id")
    private String salesId;

    @Override
    protected PromotionActFragment onCreateFragment() {
        return PromotionActFragment.newInstance(salesId);
    }

    public static void start(Context context,String salesId) {
        if (context != null) {
            Intent intent = new Intent(context, PromotionActActivity.class);
            intent.putExtra("key_sales_id",salesId);
            context.startActivity(intent);
        }
    }
}
