/*
 * Hosts the PK answering screen as one PkContainerFragment. launch() puts the config into the
 * intent extras under "pk_container_config", and the @Restore field reads it back from that same
 * key. onCreateFragment() then passes it to the fragment. The back key is turned into a bus event
 * instead of being handled here.
 */
package com.nd.ele.android.exp.pk.vp.container.response;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.base.BaseCoreSingleFragmentActivity;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.sdp.imapp.fix.Hack;

/**
 * pk答卷的容器
 *
 */
public class PkContainerActivity extends BaseCoreSingleFragmentActivity<PkContainerFragment> {

    @Restore("pk_container_config")
    private PkContainerConfig mPkContainerConfig;

    public PkContainerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null config is logged and nothing is started, so the fragment is never launched from here
     * without a config.
     */
    public static void launch(Context context, PkContainerConfig pkContainerConfig) {
        if (pkContainerConfig == null) {
            ExpLog.e("PkContainerActivity#launch()", "pkContainerConfig is null.");
            return;
        }
        Intent intent = new Intent(context, PkContainerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pk_container_config", pkContainerConfig);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected PkContainerFragment onCreateFragment() {
        // Relies on mPkContainerConfig having been restored from the intent extras before the base
        // class asks for the fragment.
        return PkContainerFragment.newInstance(mPkContainerConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and broadcast so that PkContainerFragment decides between
        // submitting and closing. Without this, the default back handling would run instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.postEvent("ele.exp.core.ON_BACK_PRESS");
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }


}
