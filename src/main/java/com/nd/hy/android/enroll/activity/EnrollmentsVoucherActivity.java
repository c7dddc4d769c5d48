/*
 * Hosts one EnrollmentsVoucherFragment for a unit id and a user id, which launch passes as intent
 * extras and the @Restore fields read back. Pressing back first opens CaptureActivity for the same
 * unit and then runs the inherited back handling.
 */
package com.nd.hy.android.enroll.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.enroll.base.BaseEnrollSingleFragmentActivity;
import com.nd.hy.android.enroll.fragment.EnrollmentsVoucherFragment;

public class EnrollmentsVoucherActivity extends BaseEnrollSingleFragmentActivity<EnrollmentsVoucherFragment> {

    private static final String UNIT_ID = "unit_id";
    private static final String USER_ID = "user_id";

    @Restore(UNIT_ID)
    private String mUnitId;

    @Restore(USER_ID)
    private long mUserId;


    public static void launch(Context context, String unitId, long userId) {
        Intent intent = new Intent(context, EnrollmentsVoucherActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(UNIT_ID, unitId);
        bundle.putLong(USER_ID, userId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected EnrollmentsVoucherFragment onCreateFragment() {
        return EnrollmentsVoucherFragment.newInstance(mUnitId, mUserId);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onBackPressed() {
        // Starts the scanner before the inherited back handling, so leaving from unit 42 reopens
        // scanning for unit 42.
        CaptureActivity.launch(this, mUnitId);
        super.onBackPressed();
    }
}
