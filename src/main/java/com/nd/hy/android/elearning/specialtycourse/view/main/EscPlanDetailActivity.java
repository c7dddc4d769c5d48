/*
 * Hosts EscPlanDetailFragment as the activity's single fragment, and start launches it with a plan
 * id in the intent extras.
 */
package com.nd.hy.android.elearning.specialtycourse.view.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.elearning.specialtycourse.view.base.BaseSingleFragmentActivity;

public class EscPlanDetailActivity extends BaseSingleFragmentActivity<EscPlanDetailFragment> {


    @Override
    protected EscPlanDetailFragment onCreateFragment() {
        return EscPlanDetailFragment.newInstance();
    }

    public static void start(Context context, String planId) {
        Intent intent = new Intent(context, EscPlanDetailActivity.class);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        bundle.putString("key_plan_id",planId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
