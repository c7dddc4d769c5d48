/*
 * Hosts a single EnrollVoucherRouteFragment for a unit id and a user id. launch writes both into
 * the intent extras under the keys the @Restore fields name, and onCreateFragment passes those
 * fields to the fragment's factory. Unlike EnrollVoucherActivity, it does no WebView setup before
 * creation.
 */
package com.nd.hy.android.enroll.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.enroll.base.BaseEnrollSingleFragmentActivity;
import com.nd.hy.android.enroll.fragment.EnrollVoucherRouteFragment;

public class EnrollVoucherRouteActivity extends BaseEnrollSingleFragmentActivity<EnrollVoucherRouteFragment> {

    private static final String UNIT_ID = "unit_id";
    private static final String USER_ID = "user_id";

    @Restore(UNIT_ID)
    private String mUnitId;


    @Restore(USER_ID)
    private long mUserId;

    public static void launch(Context context, String unitId, long userId) {
        Intent intent = new Intent(context, EnrollVoucherRouteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(UNIT_ID, unitId);
        // Stored as a long to match the long field it is restored into.
        bundle.putLong(USER_ID, userId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected EnrollVoucherRouteFragment onCreateFragment() {
        return EnrollVoucherRouteFragment.newInstance(mUnitId, mUserId);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
