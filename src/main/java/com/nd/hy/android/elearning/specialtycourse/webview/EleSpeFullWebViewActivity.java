/*
 * Hosts EleFullWebViewFragment as this activity's only fragment. start puts plan and unit ids in
 * the extras under the keys the fragment reads through @Restore.
 */
package com.nd.hy.android.elearning.specialtycourse.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.elearning.specialtycourse.view.base.BaseSingleFragmentActivity;

public class EleSpeFullWebViewActivity extends BaseSingleFragmentActivity<EleFullWebViewFragment>{

    @Override
    protected EleFullWebViewFragment onCreateFragment() {
        return new EleFullWebViewFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    /**
     * unitId may be null or empty, and then the map URL gets no unitId parameter.
     */
    public static void start(Context context,String planId, String unitId) {
        Intent starter = new Intent(context, EleSpeFullWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_plan_id", planId);
        bundle.putString("key_unit_id", unitId);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

}
