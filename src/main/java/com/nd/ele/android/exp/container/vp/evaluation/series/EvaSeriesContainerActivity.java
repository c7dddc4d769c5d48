/*
 * Hosts the series evaluation screen around a single fragment. launch puts the config into the
 * intent extras under CONTAINER_CONFIG, the same key the @Restore field uses, and onCreateFragment
 * passes that field to the fragment. The back key is not acted on here. It is broadcast on the
 * event bus, so the fragment decides whether to submit or to close.
 */
package com.nd.ele.android.exp.container.vp.evaluation.series;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.container.vp.base.ContainerBaseSingleActivity;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.sdp.imapp.fix.Hack;

public class EvaSeriesContainerActivity extends ContainerBaseSingleActivity<EvaSeriesContainerFragment>{

    private static final String CONTAINER_CONFIG = "container_config";

    @Restore(CONTAINER_CONFIG)
    private EvaSeriesContainerConfig mContainerConfig;

    public EvaSeriesContainerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null config is only logged and the method returns, so no activity starts and the caller
     * gets no error back.
     */
    public static void launch(Context context, EvaSeriesContainerConfig responseContainerConfig) {
        if (responseContainerConfig == null) {
            ExpLog.e("EvaMemoryContainerActivity#launch()", "responseContainerConfig is null.");
            return;
        }

        Intent intent = new Intent(context, EvaSeriesContainerActivity.class);
        Bundle bundle = new Bundle();
        // This key is shared with the @Restore annotation on mContainerConfig, which ties the
        // launched config to the one onCreateFragment hands to the fragment.
        bundle.putSerializable(CONTAINER_CONFIG, responseContainerConfig);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected EvaSeriesContainerFragment onCreateFragment() {
        return EvaSeriesContainerFragment.newInstance(mContainerConfig);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    /**
     * Back is consumed by returning true, so the default back handling does not run. The
     * fragment's ON_BACK_PRESS receiver either submits or finishes. Every other key falls through
     * to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isFinishEvent = false;
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                EventBus.postEvent("ele.exp.core.ON_BACK_PRESS");
                isFinishEvent = true;
                break;
        }

        return isFinishEvent ? true : super.onKeyDown(keyCode, event);
    }

}
