/*
 * Shows one VerificationResultFragment for a verification result and a unit id. launch stores the
 * result as a Serializable extra and the unit id as a string, under the keys the @Restore fields
 * name, and onCreateFragment builds the fragment from those fields.
 */
package com.nd.hy.android.enroll.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.enroll.base.BaseEnrollSingleFragmentActivity;
import com.nd.hy.android.enroll.fragment.VerificationResultFragment;

public class VerificationResultActivity extends
        BaseEnrollSingleFragmentActivity<VerificationResultFragment> {

    private static final String RESULT = "result";
    private static final String UNIT_ID = "unit_id";

    @Restore(RESULT)
    private VerificationResultFragment.VerificationResult mResult;
    
    @Restore(UNIT_ID)
    private String mUnitId;
    
    public static void launch(Context context, 
                              VerificationResultFragment.VerificationResult result,
                              String unitId) {

        Intent intent = new Intent(context, VerificationResultActivity.class);
        Bundle bundle = new Bundle();
        // putSerializable requires VerificationResult to be Serializable; launch and restore both
        // depend on that.
        bundle.putSerializable(RESULT, result);
        bundle.putString(UNIT_ID, unitId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected VerificationResultFragment onCreateFragment() {
        // Passes both restored fields to the fragment factory, so the fragment shows the result
        // and unit given to launch.
        return VerificationResultFragment.newInstance(mResult, mUnitId);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
