/*
 * Hosts PkRandomMatchFragment in a single-fragment activity and passes on the PkRandomMatchConfig
 * that launch put into the intent extras.
 */
package com.nd.ele.android.exp.pk.vp.choose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.pk.vp.base.PkBaseSingleFragmentActivity;
import com.nd.hy.android.commons.data.Restore;

public class PkRandomMatchActivity extends PkBaseSingleFragmentActivity<PkRandomMatchFragment> {

    private static final String PK_RANDOM_MATCH_CONFIG = "pk_random_match_config";

    /**
     * Read from the extra that launch stores under PK_RANDOM_MATCH_CONFIG. It must be set before
     * onCreateFragment runs, because the fragment's presenter reads its pk id.
     */
    @Restore(PK_RANDOM_MATCH_CONFIG)
    protected PkRandomMatchConfig mRandomMatchConfig;

    @Override
    protected PkRandomMatchFragment onCreateFragment() {
        return PkRandomMatchFragment.newInstance(mRandomMatchConfig);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    public static void launch(Context context, PkRandomMatchConfig config) {
        // A null config is only logged and no activity is started, so this path never opens the
        // screen without a config.
        if (config == null) {
            ExpLog.e("PkRandomMatchActivity", "config == null");
        } else {
            Intent intent = new Intent(context, PkRandomMatchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(PK_RANDOM_MATCH_CONFIG, config);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
